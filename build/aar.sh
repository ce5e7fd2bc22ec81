#!/bin/bash
# Joins the unpacked AARs into the build: their classes go on the class path (target/classes,
# androidx.test:monitor's into target/test-classes), and aapt makes R for the app and for every
# library package from src/main/res, the AARs' res and Debian's framework-res.apk.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=() PKGS=()
for f in $T/aar/*.aar; do
  d=${f%.aar}
  unzip -qo "$f" -d "$d"
  dest=$T/classes
  case "$d" in *monitor-*) dest=$T/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.norbevo.softroslanmessenger
P
