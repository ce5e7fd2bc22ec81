/*
 * Entry point that either forwards shared content or finishes first-launch setup before opening
 * MainActivity. For a share intent, each stream Uri goes through prepareUri, which sorts it into a
 * resolved path or a raw Uri and drops anything inside the app's own data directory.
 * createTempFiles then turns those into file Uris in the static filesList, which is passed to
 * MainActivity and reset; plain or HTML text is forwarded as a text extra instead. Without a
 * share, an empty stored uID starts one identity path chosen by API level, and each path ends in
 * continueWorkFlow, which starts WorkService and then MainActivity. With a uID already stored,
 * continueWorkFlow runs at once.
 */
package com.norbevo.softroslanmessenger.presentation.preloader;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.common.AccountPicker;
import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.AndroidUtilities;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.service.WorkService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Preloader Activity handles SharedIntents
 */
public class PreloaderActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the app component before the uID check. It holds the uID, display name
     * and app version written during first launch.
     */
    SLMConfiguration mConfig;

    /**
     * documentsPathsArray and documentsOriginalPathsArray are filled together, so index a in one
     * matches index a in the other. documentsUrisArray holds the Uris whose path could not be
     * resolved.
     */
    private ArrayList<String> documentsPathsArray = new ArrayList<>();
    private ArrayList<String> documentsOriginalPathsArray = new ArrayList<>();
    private ArrayList<Uri> documentsUrisArray = new ArrayList<>();
    /**
     * This list is static, so it is shared by all instances. It collects the Uris to forward and
     * is reset after each forward in resetArrays.
     */
    static ArrayList<Uri> filesList = new ArrayList<>();

    /**
     * Asks the launcher to pin a shortcut with id #1 that opens this activity with ACTION_MAIN, so
     * it takes the normal launch path. Where pinning isn't supported, nothing happens and no error
     * is reported.
     */
    public static void addShortcutToHomeScreen(Context context) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "#1")
                    .setIntent(new Intent(context, PreloaderActivity.class).setAction(Intent.ACTION_MAIN))
                    .setShortLabel(Smalfun.getApplicationName(context))
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                    .build();

            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null);
        }
    }

    /**
     * Adds file Uris to filesList and reports success. A Uri takes precedence over the path: its
     * content is copied to cache and the copy is used, and a failed copy returns false. The file
     * must exist and have non-zero length; a directory adds one entry per file from
     * AndroidUtilities.getListFiles.
     */
    private static boolean prepareSendingDocumentInternal(String path, String originalPath, Uri uri) {
        if ((path == null || path.length() == 0) && uri == null) {
            return false;
        }
        if (uri != null) {
            path = AndroidUtilities.copyFileToCache(uri);
            if (path == null) {
                return false;
            }
        }
        File f = new File(path);
        if (f.exists() && f.length() != 0) {
            if (f.isDirectory()) {
                for (File file : AndroidUtilities.getListFiles(f)) filesList.add(Uri.fromFile(file));
            } else {
                filesList.add(Uri.fromFile(f));
            }
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preloader);
        mConfig = ((App) getApplication()).getAppComponent().mConfig();

        ShareCompat.IntentReader intentReader = ShareCompat.IntentReader.from(this);
        // Share intents are handled first and return early, so a share never runs first-launch
        // setup. text/plain with text and text/html are forwarded as text, and every other share
        // is treated as files.
        if (intentReader.isShareIntent()) {
            String type = intentReader.getType();
            // A single share reads one stream. A multiple share runs every stream through
            // prepareUri and always forwards files, whatever the type.
            if (!intentReader.isMultipleShare()) {
                Uri uri = intentReader.getStream();
                switch (type) {
                    case "text/plain": {
                        // A text file comes as a stream without text: it goes on as a file.
                        if (intentReader.getText() == null) {
                            prepareUri(uri);
                            createTempFiles();
                            openMainActivityWithForwardedFiles();
                            break;
                        }
                        String text = intentReader.getText().toString();
                        openMainActivityWithForwardedText(text);
                        break;
                    }
                    case "text/html": {
                        String text = intentReader.getHtmlText();
                        openMainActivityWithForwardedText(text);
                        break;
                    }
                    default:
                        prepareUri(uri);
                        createTempFiles();
                        openMainActivityWithForwardedFiles();
                        break;
                }
            } else {
                int count = intentReader.getStreamCount();
                for (int i = 0; i < count; i++) {
                    Uri uri = intentReader.getStream(i);
                    prepareUri(uri);
                }
                createTempFiles();
                openMainActivityWithForwardedFiles();
            }
            return;
        }

        // The three version checks do not overlap (below 23, 23 to 25, and 26 or above), so
        // exactly one identity path runs for an empty uID.
        if (TextUtils.isEmpty(mConfig.uID)) {
            if (Build.VERSION.SDK_INT < 23) {
                /* Before marshmallow */
                userCaseBeforeMarshmallow();
            }
            if (Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT < 26) {
                /* From marshmallow and before oreo */
                userCaseBeforeOreo();
            }
            if (Build.VERSION.SDK_INT > 25) {
                /* Oreo and later */
                userCaseAfterOreo();
            }
        } else {
            /* Not a first opening of the app */
            continueWorkFlow();
        }
    }

    /**
     * Each path is passed with its matching original path, and unresolved Uris take the
     * copy-to-cache route. The boolean results are ignored, so an item that fails is simply absent
     * from filesList.
     */
    private void createTempFiles() {
        if (documentsPathsArray != null) {
            for (int a = 0; a < documentsPathsArray.size(); a++) {
                prepareSendingDocumentInternal(documentsPathsArray.get(a), documentsOriginalPathsArray.get(a), null);
            }
        }
        if (documentsUrisArray != null) {
            for (int a = 0; a < documentsUrisArray.size(); a++) {
                prepareSendingDocumentInternal(null, null, documentsUrisArray.get(a));
            }
        }
    }

    private void prepareUri(Uri uri) {
        // A share with no stream has no file to forward.
        if (uri == null) return;
        // A file Uri pointing into the app's data directory is refused before any resolution. The
        // resolved path gets the same check below, since it is only known after getPath.
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme())
                && uri.getPath() != null && isInsideAppDataDir(uri.getPath())) {
            return;
        }
        String path = AndroidUtilities.getPath(uri);
        String originalPath = uri.toString();
        if (path != null) {
            if (path.startsWith("file:")) {
                path = path.replace("file://", "");
            }
            if (isInsideAppDataDir(path)) {
                return;
            }
            documentsPathsArray.add(path);
            documentsOriginalPathsArray.add(originalPath);
        } else {
            documentsUrisArray.add(uri);
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator suffix keeps a sibling from matching: with a data dir of /data/x/app,
     * /data/x/app2/f does not count as inside. A path that can't be made canonical counts as
     * inside and is therefore refused.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void openMainActivityWithForwardedFiles() {
        Intent mainActivityIntent = new Intent(PreloaderActivity.this, MainActivity.class);
        // filesList is handed over before resetArrays runs. The reset assigns new lists instead of
        // clearing the old ones, so the list already put in the intent keeps its entries.
        mainActivityIntent.putParcelableArrayListExtra(MainActivity.EXTRA_FORWARDED_FILES, filesList);
        startActivity(mainActivityIntent);
        resetArrays();
    }

    private void resetArrays() {
        filesList = new ArrayList<>();
        documentsUrisArray = new ArrayList<>();
        documentsPathsArray = new ArrayList<>();
        documentsOriginalPathsArray = new ArrayList<>();
    }

    /**
     * Nothing is collected for text, so no reset follows.
     */
    private void openMainActivityWithForwardedText(String text) {
        Intent mainActivityIntent = new Intent(PreloaderActivity.this, MainActivity.class);
        mainActivityIntent.putExtra(MainActivity.EXTRA_FORWARDED_TEXT, text);
        startActivity(mainActivityIntent);
    }

    /**
     * The picker offers only com.google accounts, and its result comes back in onActivityResult
     * with request code 415.
     */
    private void userCaseAfterOreo() {
        String types[] = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, types, false, null, null, null, null);
        try {
            startActivityForResult(intent, 415);
        } catch (ActivityNotFoundException ex) {
            // No account picker on this device: the same start as a cancelled pick.
            initImportantDataByRandomAndDeviceName();
        }
    }

    /**
     * Only starts the permission request; setup continues in onRequestPermissionsResult.
     */
    private void userCaseBeforeOreo() {
        Smalfun.requestPermissions(PreloaderActivity.this);
    }

    /**
     * Only empty values are filled, so an existing uID or display name is kept. This is also the
     * path taken when the permission is granted on API 23 to 25.
     */
    private void userCaseBeforeMarshmallow() {
        if (TextUtils.isEmpty(mConfig.uID)) {
            String uID = Smalfun.generateUserIdOldMethod(PreloaderActivity.this);
            mConfig.setUserID(uID);
        }
        if (TextUtils.isEmpty(mConfig.display_name)) {
            String displayName = Smalfun.generateDisplayNameOldMethod(PreloaderActivity.this);
            mConfig.setDisplayName(displayName);
        }
        setAppVersionToConfig();
        continueWorkFlow();
    }

    /**
     * The service is started before MainActivity is launched.
     */
    public void continueWorkFlow() {
        registerService();
        startMainActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result decides, and an empty result array counts as denied. Request
        // codes other than 414 are ignored.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 414: {
                if (granted) {
                    userCaseBeforeMarshmallow();
                } else {
                    initImportantDataByRandomAndDeviceName();
                }
                break;
            }
        }
    }

    // This method processes data if all needed permissions weren't granted
    private void initImportantDataByRandomAndDeviceName() {
        // As on the other paths, only empty values are replaced, so a stored uID or display name
        // survives.
        if (TextUtils.isEmpty(mConfig.uID)) {
            String uID = Smalfun.generateRandomUid();
            mConfig.setUserID(uID);
        }
        if (TextUtils.isEmpty(mConfig.display_name)) {
            String displayName = Smalfun.getDeviceName();
            mConfig.setDisplayName(displayName);
        }
        setAppVersionToConfig();
        continueWorkFlow();
    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void startMainActivity() {
        final Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, which
        // removes this activity from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void registerService() {
        Intent intent = new Intent(this, WorkService.class);
        // Going through ContextCompat makes this a plain service start below API 26.
        ContextCompat.startForegroundService(this, intent);
    }

    private void setAppVersionToConfig() {
        mConfig.setAppVersion(getAppVersion());
    }

    /**
     * Returns the empty string when the package lookup fails; the stack trace is printed and setup
     * carries on.
     */
    public String getAppVersion() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked account name drives both the derived uID and the display name and overwrites
        // any stored values. Any other outcome, whether a cancelled pick or a different request
        // code, falls back to a random uID and the device name, and super is called only on that
        // path.
        if (requestCode == 415 && resultCode == RESULT_OK) {
            String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            final String uID = Smalfun.generateUserIdByAccountName(account);
            mConfig.setUserID(uID);
            mConfig.setDisplayName(account);
            setAppVersionToConfig();
            continueWorkFlow();
            return;
        } else {
            initImportantDataByRandomAndDeviceName();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
