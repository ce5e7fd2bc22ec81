package com.norbevo.softroslanmessenger.other;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.presentation.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Small static helpers: ids, device and network facts, IP math, uid rows, text conversion for
 * packets, file transfer headers and comparators.
 */
public class Smalfun {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Languages written in Cyrillic; a keyboard in one of them gets windows-1251, any other
     * windows-1252. Both keep '¦' as the byte 0xA6, the packet separator.
     */
    private static final List<String> CYRILLIC_LANGUAGES = Arrays.asList(
            "ru", "uk", "be", "bg", "sr", "mk", "kk", "ky", "tg", "mn", "ba", "tt", "cv", "sah");

    /**
     * The most addresses one "first-last" range expands to (a /16).
     */
    private static final int MAX_IP_RANGE = 65536;

    private Smalfun() {
    }

    // ==================== ids ====================

    /**
     * A number of the given count of digits, the first not zero.
     */
    private static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder(count);
        sb.append((char) ('1' + RANDOM.nextInt(9)));
        for (int i = 1; i < count; i++) sb.append((char) ('0' + RANDOM.nextInt(10)));
        return sb.toString();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        return sb.toString();
    }

    public static String randPacIDUDP() {
        return randomDigits(10);
    }

    /**
     * Receivers of room messages keep this id as the message id, hence the length.
     */
    public static String randPacIDTCP() {
        return randomDigits(18);
    }

    public static String randMsgID() {
        return randomDigits(18);
    }

    /**
     * A new one on every process start; a packet with our uid and another session id means a
     * second device uses our uid.
     */
    public static String getRandSessionId() {
        return randomDigits(10);
    }

    public static String generateRandomSessIDForFileTransfer() {
        return randomDigits(10);
    }

    /**
     * 32 upper-case hex digits: no ',' (uid rows) and no packet separator in it.
     */
    public static String generateRandomUid() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return toHex(bytes);
    }

    /**
     * The same account always gives the same uid (MD5 of the lower-cased name, in hex).
     */
    public static String generateUserIdByAccountName(String accountName) {
        if (TextUtils.isEmpty(accountName)) return generateRandomUid();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(accountName.trim().toLowerCase(Locale.US).getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return generateRandomUid();
        }
    }

    private static String getFirstAccountName(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (!TextUtils.isEmpty(account.name)) return account.name;
            }
        } catch (SecurityException e) {
            // GET_ACCOUNTS not granted
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Before Android 6, or with GET_ACCOUNTS granted: the uid of the first account on the
     * device, a random one without accounts.
     */
    public static String generateUserIdOldMethod(Context context) {
        String account = getFirstAccountName(context);
        return account == null ? generateRandomUid() : generateUserIdByAccountName(account);
    }

    public static String generateDisplayNameOldMethod(Context context) {
        String account = getFirstAccountName(context);
        return account == null ? getDeviceName() : account;
    }

    /**
     * Asks for GET_ACCOUNTS; PreloaderActivity answers request 414.
     */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS}, 414);
    }

    /**
     * A plain value carried in UI, RL and AL; nothing checks it.
     */
    public static String lic() {
        return "0";
    }

    // ==================== device ====================

    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) return "";
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * The pc name of packets: manufacturer and model, never empty and without separators.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        String name;
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            name = capitalize(model);
        } else {
            name = capitalize(manufacturer) + " " + model;
        }
        name = name.replace(ProtocolStrings.separator166, ' ')
                .replace(ProtocolStrings.separator124, ' ').trim();
        return name.isEmpty() ? "Android" : name;
    }

    public static String getVersionOS() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info.labelRes != 0) return context.getString(info.labelRes);
        return info.nonLocalizedLabel == null ? context.getPackageName() : info.nonLocalizedLabel.toString();
    }

    /**
     * True unless one of our processes is in the foreground.
     */
    public static boolean isAppIsInBackground() {
        Context context = App.applicationContext;
        if (context == null) return true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return true;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || process.pkgList == null) continue;
            for (String pkg : process.pkgList) {
                if (context.getPackageName().equals(pkg)) return false;
            }
        }
        return true;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The packet encoding: windows-1251 for a Cyrillic keyboard (or, without one, system
     * language), windows-1252 otherwise.
     */
    public static String getKeyboardLocale(Context context) {
        String language = null;
        if (context != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodSubtype subtype = imm == null ? null : imm.getCurrentInputMethodSubtype();
                if (subtype != null) {
                    String tag = Build.VERSION.SDK_INT >= 24 ? subtype.getLanguageTag() : null;
                    if (TextUtils.isEmpty(tag)) tag = subtype.getLocale();
                    if (!TextUtils.isEmpty(tag)) language = tag.split("[-_]")[0];
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(language)) language = Locale.getDefault().getLanguage();
        return CYRILLIC_LANGUAGES.contains(language.toLowerCase(Locale.US)) ? "windows-1251" : "windows-1252";
    }

    /**
     * Empties the cache folder (copies of shared files), once no file transfer runs.
     */
    public static void trimCacheDir() {
        Context context = App.applicationContext;
        if (context == null) return;
        File[] children = context.getCacheDir().listFiles();
        if (children == null) return;
        for (File child : children) deleteRecursive(child);
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursive(child);
        }
        file.delete();
    }

    // ==================== network ====================

    private static List<InterfaceAddress> collectIpV4InterfaceAddresses() throws SocketException {
        List<InterfaceAddress> result = new ArrayList<>();
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        if (interfaces == null) return result;
        for (NetworkInterface ni : Collections.list(interfaces)) {
            if (!ni.isUp() || ni.isLoopback()) continue;
            for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address) result.add(address);
            }
        }
        return result;
    }

    /**
     * Every IPv4 address of an interface that is up and not loopback; null when the interfaces
     * cannot be read.
     */
    public static List<InterfaceAddress> getAllIpV4InterfaceAddress() {
        try {
            return collectIpV4InterfaceAddresses();
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Our own IPv4 address with its prefix: Wi-Fi first, then Ethernet, then any other
     * interface (point-to-point links last); null without one.
     */
    public static InterfaceAddress getMyInterfaceAddress() {
        InterfaceAddress best = null;
        int bestRank = Integer.MAX_VALUE;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) return null;
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                String name = ni.getName() == null ? "" : ni.getName();
                int rank = name.startsWith("wlan") ? 0 : name.startsWith("eth") ? 1
                        : ni.isPointToPoint() ? 3 : 2;
                for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address && rank < bestRank) {
                        best = address;
                        bestRank = rank;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return best;
    }

    /**
     * Our own IPv4 address as text, "" without one.
     */
    public static String getIpAddress() {
        InterfaceAddress address = getMyInterfaceAddress();
        return address == null ? "" : address.getAddress().getHostAddress();
    }

    /**
     * 24 gives 0xFFFFFF00.
     */
    public static int prefixLengthToNetmaskInt(int prefixLength) {
        if (prefixLength <= 0) return 0;
        if (prefixLength >= 32) return 0xFFFFFFFF;
        return 0xFFFFFFFF << (32 - prefixLength);
    }

    private static int toInt(InetAddress address) {
        byte[] b = address.getAddress();
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    private static InetAddress fromInt(int value) {
        byte[] b = {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
        try {
            return InetAddress.getByAddress(b);
        } catch (UnknownHostException e) {
            // only thrown for a wrong length
            throw new IllegalStateException(e);
        }
    }

    /**
     * The net mask of an IPv4 host address with the given prefix length, e.g. 255.255.255.0.
     */
    public static InetAddress getIPv4LocalNetMask(InetAddress hostAddress, int prefixLength) {
        return fromInt(prefixLengthToNetmaskInt(prefixLength));
    }

    /**
     * The broadcast address of the subnet of ip with the given mask, e.g. 10.0.5.7 and
     * 255.255.0.0 give 10.0.255.255. A non-IPv4 address comes back unchanged.
     */
    public static InetAddress getMyBroadcastAddress(InetAddress ip, InetAddress netMask) {
        if (!(ip instanceof Inet4Address) || !(netMask instanceof Inet4Address)) return ip;
        return fromInt(toInt(ip) | ~toInt(netMask));
    }

    /**
     * Every IPv4 address from first to last, both included, in either order; at most
     * MAX_IP_RANGE of them.
     */
    public static ArrayList<InetAddress> getIpRange(InetAddress first, InetAddress last) {
        ArrayList<InetAddress> result = new ArrayList<>();
        if (!(first instanceof Inet4Address) || !(last instanceof Inet4Address)) return result;
        long from = toInt(first) & 0xFFFFFFFFL;
        long to = toInt(last) & 0xFFFFFFFFL;
        if (from > to) {
            long tmp = from;
            from = to;
            to = tmp;
        }
        for (long a = from; a <= to && result.size() < MAX_IP_RANGE; a++) result.add(fromInt((int) a));
        return result;
    }

    // ==================== uid rows ====================

    /**
     * A room's member uids are one comma-separated row. This drops blanks and repeated uids,
     * keeps the first order and joins with "," ("a, b,a,,c" gives "a,b,c").
     */
    public static String removeDuplicateFromuidRow(String row) {
        if (row == null) return "";
        Set<String> uids = new LinkedHashSet<>();
        for (String uid : row.split(",")) {
            uid = uid.trim();
            if (!uid.isEmpty()) uids.add(uid);
        }
        return TextUtils.join(",", uids);
    }

    // ==================== packets ====================

    /**
     * A message text as a packet piece: UTF-8 with each UTF-16 unit apart (a surrogate pair as
     * two 3-byte sequences, the form NewAESImpl.decodeUTFString reads back), every 0xA6 byte
     * written as 0x01 so it cannot split the packet, and 0x1F at the end to mark the piece as
     * UTF-8 (an empty text still gives a piece). U+0001 is dropped: 0x01 stands for 0xA6.
     */
    public static byte[] convertUserMessageToUTF(String message) {
        if (message == null) message = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream(message.length() * 3 + 1);
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if (c == ProtocolStrings.strangeByte2) continue;
            if (c < 0x80) {
                out.write(c);
            } else if (c < 0x800) {
                writeUtfByte(out, 0xC0 | (c >> 6));
                writeUtfByte(out, 0x80 | (c & 0x3F));
            } else {
                writeUtfByte(out, 0xE0 | (c >> 12));
                writeUtfByte(out, 0x80 | ((c >> 6) & 0x3F));
                writeUtfByte(out, 0x80 | (c & 0x3F));
            }
        }
        out.write(ProtocolStrings.term31);
        return out.toByteArray();
    }

    private static void writeUtfByte(ByteArrayOutputStream out, int b) {
        out.write(b == 0xA6 ? ProtocolStrings.strangeByte : b);
    }

    /**
     * One field of a file transfer header: "NAME=value" in the packet encoding, AES encrypted,
     * Base64, then char 31. FileTransferReceiver and SendFile split on char 31 and read each part
     * back with NewAESImpl.decrypt.
     */
    public static String HeaderSetParamValue(String name, String value, String encoding) throws Exception {
        byte[] encrypted = new NewAESImpl(encoding).encryptHeader(name + "=" + (value == null ? "" : value));
        return new String(encrypted, "US-ASCII") + ProtocolStrings.term31;
    }

    // ==================== status and text ====================

    /**
     * Status code to text: 0 Available, 1 Busy, 2 Away, 4 Conversation, 10 Offline; "" for
     * any other.
     */
    public static String convertNumStatusToText(String status) {
        if (status == null) return "";
        switch (status) {
            case ProtocolStrings.PH_ADD_NORMAL:
                return new StatusClasses.StatusAvailable().getTextValue();
            case ProtocolStrings.PH_ADD_BUSY:
                return new StatusClasses.StatusBusy().getTextValue();
            case ProtocolStrings.PH_ADD_AWAY:
                return new StatusClasses.StatusAway().getTextValue();
            case ProtocolStrings.PH_ADD_CONVERSATION:
                return new StatusClasses.StatusConversation().getTextValue();
            case ProtocolStrings.PH_ADD_OFFLINE:
                return new StatusClasses.StatusOffline().getTextValue();
            default:
                return "";
        }
    }

    /**
     * The status icon for a status code; an unknown code shows as available.
     */
    public static Drawable getDrawableUserIconByStatusMode(Context context, int statusMode) {
        int drawableId;
        switch (statusMode) {
            case ProtocolStrings.PH_ADD_BUSY_INT:
                drawableId = ProtocolStrings.DRAWABLE_BUSY;
                break;
            case ProtocolStrings.PH_ADD_AWAY_INT:
                drawableId = ProtocolStrings.DRAWABLE_AWAY;
                break;
            case ProtocolStrings.PH_ADD_CONVERSATION_INT:
                drawableId = ProtocolStrings.DRAWABLE_CONVERSATION;
                break;
            case ProtocolStrings.PH_ADD_OFFLINE_INT:
                drawableId = ProtocolStrings.DRAWABLE_OFFLINE;
                break;
            default:
                drawableId = ProtocolStrings.DRAWABLE_AVAILABLE;
        }
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * A peer's idle time in seconds as "5 min" or "2 h 05 min"; a value that is not a number
     * comes back as it is.
     */
    public static String get_normal_idle_time(String idleSeconds) {
        long seconds;
        try {
            seconds = Long.parseLong(idleSeconds.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return idleSeconds;
        }
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + " min";
        return String.format(Locale.US, "%d h %02d min", minutes / 60, minutes % 60);
    }

    /**
     * Now, e.g. "2024-05-01 14:03" (new conversations are named with it).
     */
    public static String getDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    // ==================== comparators ====================

    /**
     * By name, ignoring case; users without a name last.
     */
    public static class UsersComparator implements Comparator<User> {
        @Override
        public int compare(User u1, User u2) {
            String n1 = u1.getName();
            String n2 = u2.getName();
            if (n1 == null || n2 == null) return n1 == null ? (n2 == null ? 0 : 1) : -1;
            int result = n1.compareToIgnoreCase(n2);
            return result != 0 ? result : n1.compareTo(n2);
        }
    }

    /**
     * Messages and file transfers by time stamp, oldest first.
     */
    public static class MsgAndFTComparator implements Comparator<MsgAndFT> {
        @Override
        public int compare(MsgAndFT o1, MsgAndFT o2) {
            long t1 = parseTime(o1.getTimeStamp());
            long t2 = parseTime(o2.getTimeStamp());
            return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
        }

        private static long parseTime(String timeStamp) {
            try {
                return Long.parseLong(timeStamp);
            } catch (NumberFormatException | NullPointerException e) {
                return 0;
            }
        }
    }
}
