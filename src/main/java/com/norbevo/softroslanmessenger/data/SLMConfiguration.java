/*
 * Mirrors the app's preference store in public fields and writes changes back through typed
 * setters. The constructor registers the object as a change listener, stores the current IP
 * address and loads every field. After that, each setter only writes to SharedPreferences. The
 * listener callback then reloads all fields from the store and posts EventBus events when the
 * status mode or display name changes. Readers therefore see a setter's value in the fields only
 * after that callback has run. A few static getters read single keys straight from a Context's
 * default preferences without needing an instance.
 */
package com.norbevo.softroslanmessenger.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.eventBus.EventSendChangeStatus;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventSelfDisplayNameChanged;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventSelfStatusChanged;
import com.norbevo.softroslanmessenger.other.PreferenceConstants;
import com.norbevo.softroslanmessenger.other.Smalfun;

import org.greenrobot.eventbus.EventBus;

public class SLMConfiguration implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Every setter writes through this store, and the change callback reloads the fields from it.
     */
    public final SharedPreferences prefs;

    public String uID;

    // user data goes here
    public String display_name;
    public String first_name;
    public String last_name;
    public String department;
    public String job_title;
    public String additional_info;
    public String statusMode;
    public Context mContext;
    /**
     * idleTime, isOnTS, oSversion and pc are set only by these initializers, because loadPrefs
     * never assigns them.
     */
    public String idleTime = "0";
    /**
     * The initial values of ip, netMask and wifiState are replaced by loadPrefs in the
     * constructor. loadPrefs falls back to its own defaults when a key is absent.
     */
    public String ip = "";
    public String netMask = "";
    public String wifiState = "disconnected";
    public String isOnTS = "0";
    public String oSversion = Smalfun.getVersionOS();
    public String pc = Smalfun.getDeviceName();
    /**
     * This "0" does not survive construction, because loadPrefs replaces it with the stored
     * session id or with that method's default.
     */
    public String sessionId = Integer.toString(0);
    public String statusVal;
    public String statusMessage_away;
    public String statusMessage_busy;
    public String encoding;
    public String versionMessenger;
    public int port;
    public String path_for_incoming_file;
    public boolean isLEDNotify;
    public boolean playSoundRingtoneForMSG;
    public boolean playSoundRingtoneForUserIn;
    public boolean playSoundRingtoneForFileTransfer;
    public boolean first_launch;
    public String vibraNotify;
    public boolean shoWDateInTimeStamp;
    public boolean hideOffline;
    public String row_ip_in_string;
    public boolean show_exit_conversation_message;
    public boolean show_hint_layout;
    public Uri defaultRingtoneForMSG;
    public Uri defaultRingtoneForUserIn;
    public Uri defaultRingtoneForFileTransfer;
    public boolean dontAskRemoveGroup;
    public boolean dontAskRemoveUser;
    public boolean dontAskRemoveChatHistory;
    public boolean ticker;
    /**
     * activeChat and isAppActive hold the values from the last reload. The static getters read the
     * store directly instead.
     */
    public long activeChat;
    public boolean isAppActive;
    public boolean show_remove_user_message;
    public String fileAcceptance;
    public String list_incoming_file_location;

    /**
     * Order matters here. The listener is registered before setIP, so the IP write also reaches
     * onSharedPreferenceChanged. The explicit loadPrefs afterwards fills every field whenever that
     * callback happens to run.
     */
    public SLMConfiguration(SharedPreferences prefs, Context context) {

        this.mContext = context;
        // should keep a ref so the listener won't get garbage collected away
        this.prefs = prefs;
        // register for change listeners
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        setIP();
        // load initial sharedPreferences into config
        loadPrefs(prefs);
    }

    /**
     * Detaches this object from prefs when it is finalized, so no further reload callbacks reach
     * it.
     */
    @Override
    protected void finalize() {

        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Returns the same style resource for every configuration; no preference affects it.
     */
    public int getTheme() {
        return R.style.AppTheme;
    }

    /**
     * A change to any key, including writes by this class's own setters, reloads every field
     * before events are posted, so subscribers that read the fields see the new value. Example:
     * setStatusMode("Busy") writes STATUS_MODE. This callback then reloads statusMode as "Busy"
     * and posts EventSendChangeStatus and UiEventSelfStatusChanged.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        loadPrefs(sharedPreferences);
        // Comparing from the constant keeps a null key from throwing. Only these two keys post
        // events.
        if (PreferenceConstants.STATUS_MODE.equals(key)) {
            EventBus.getDefault().post(new EventSendChangeStatus());
            EventBus.getDefault().post(new UiEventSelfStatusChanged());
        }
        if (PreferenceConstants.DISPLAY_NAME.equals(key))
            EventBus.getDefault().post(new UiEventSelfDisplayNameChanged());
    }

    /**
     * Reads every persisted setting into its field, using the second argument of each get call
     * when the key is absent. Any field assigned directly is overwritten by the next reload, so
     * changes meant to last must go through the setters.
     */
    private void loadPrefs(SharedPreferences p) {

        uID = p.getString(PreferenceConstants.UID, ""); // uid stands for user uid
        display_name = p.getString(PreferenceConstants.DISPLAY_NAME, "");
        first_name = p.getString(PreferenceConstants.FIRST_NAME, "");
        last_name = p.getString(PreferenceConstants.LAST_NAME, "");
        department = p.getString(PreferenceConstants.DEPARTMENT, "");
        job_title = p.getString(PreferenceConstants.JOB_TITLE, "");
        additional_info = p.getString(PreferenceConstants.ADDITINAL_INFO, "");
        // statusVal and statusMode are stored as separate keys with separate defaults ("0" and
        // "Available"). Writing one does not update the other.
        statusVal = p.getString(PreferenceConstants.STATUS_VAL, "0");
        statusMessage_away = p.getString(PreferenceConstants.STATUS_MESSAGE_AWAY, "I am away." +
                " Please leave your message and I will reply to you as soon as I am back.");
        statusMessage_busy = p.getString(PreferenceConstants.STATUS_MESSAGE_BUSY, "I am busy now. Please do not disturb me.");
        statusMode = p.getString(PreferenceConstants.STATUS_MODE, "Available");
        versionMessenger = p.getString(PreferenceConstants.VERSION_MESSENGER, "");

        isLEDNotify = p.getBoolean(PreferenceConstants.LEDNOTIFY, true);
        vibraNotify = p.getString(PreferenceConstants.VIBRATIONNOTIFY, "SYSTEM");
        shoWDateInTimeStamp = p.getBoolean(PreferenceConstants.DATE_IN_TIME_STAMP, true);
        hideOffline = p.getBoolean(PreferenceConstants.HIDE_OFFLINE, false);
        row_ip_in_string = p.getString(PreferenceConstants.ROW_IP_IN_STRING, "");
        show_exit_conversation_message = p.getBoolean(PreferenceConstants.SHOW_EXIT_CONVERSATION_MESSAGE, true);
        first_launch = p.getBoolean(PreferenceConstants.FIRST_LAUNCH, true);
        show_hint_layout = p.getBoolean(PreferenceConstants.SHOW_HINT_LAYOUT, true);
        // encoding falls back to the current keyboard locale, and ip to the address Smalfun
        // reports at load time. These two defaults therefore depend on device state rather than
        // being constants.
        encoding = p.getString(PreferenceConstants.ENCODING, Smalfun.getKeyboardLocale(mContext));
        netMask = p.getString(PreferenceConstants.NETMASK, "");
        wifiState = p.getString(PreferenceConstants.WIFI_STATE, "disconnected");
        ip = p.getString(PreferenceConstants.IP, Smalfun.getIpAddress());

        playSoundRingtoneForMSG = p.getBoolean(PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_MSG, true);
        defaultRingtoneForMSG = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + mContext.getPackageName() + "/" + R.raw.message);

        playSoundRingtoneForUserIn = p.getBoolean(PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_USER_IN, false);
        defaultRingtoneForUserIn = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + mContext.getPackageName() + "/" + R.raw.online);

        playSoundRingtoneForFileTransfer = p.getBoolean(PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_FILE_TRANSFER, true);
        defaultRingtoneForFileTransfer = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + mContext.getPackageName() + "/" + R.raw.file);

        dontAskRemoveGroup = p.getBoolean(PreferenceConstants.DONT_ASK_REMOVE_GROUP, false);
        dontAskRemoveUser = p.getBoolean(PreferenceConstants.DONT_ASK_REMOVE_USER, false);
        dontAskRemoveChatHistory = p.getBoolean(PreferenceConstants.DONT_ASK_REMOVE_CHAT_HISTORY, false);
        // Read with getLong, so PREF_ACTIVE_CHAT must only ever be written as a long, as
        // setPrefActiveChat does. A value of another type under this key would make the read throw
        // ClassCastException.
        activeChat = p.getLong(PreferenceConstants.PREF_ACTIVE_CHAT, 0);
        isAppActive = p.getBoolean(PreferenceConstants.PREF_ACTIVE_APP, false);
        sessionId = p.getString(PreferenceConstants.SESSION_ID, "1000000029");
        show_remove_user_message = p.getBoolean(PreferenceConstants.SHOW_REMOVE_USER_MESSAGE, true);
        ticker = p.getBoolean(PreferenceConstants.TICKER, true);
        fileAcceptance = p.getString(PreferenceConstants.FILE_ACCEPTANCE, "1");
        list_incoming_file_location = p.getString(PreferenceConstants.INCOMING_FILE_LOCATION, "1");
        // The default folder is "Norbevo Lan Messenger" under the external storage root, ending in
        // a slash.
        path_for_incoming_file = p.getString(PreferenceConstants.PATH_FOR_INCOMING_FILE,
                (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/Norbevo Lan Messenger/");
    }

    /**
     * The static readers open the Context's default SharedPreferences on each call, so they work
     * without an instance. They see writes from any instance built over that same store, as
     * ConfigModule builds it.
     */
    public static boolean getPrefActiveApp(Context context) {

        return getBooleanPreference(context, PreferenceConstants.PREF_ACTIVE_APP, false);
    }

    public void setPrefActiveApp(boolean active) {

        // Only writes the store; the isAppActive field changes once the change callback reloads
        // it.
        setBoolePreferenceValue(PreferenceConstants.PREF_ACTIVE_APP, active);
    }

    public static long getPrefActiveChat(Context context) {

        return getLongPreference(context, PreferenceConstants.PREF_ACTIVE_CHAT, 0L);
    }

    public void setPrefActiveChat(long bindUid) {

        // Writes a long, matching the getLong reads in getPrefActiveChat and loadPrefs.
        setLongPreferenceValue(PreferenceConstants.PREF_ACTIVE_CHAT, bindUid);
    }

    public static boolean getUserInNitify(Context context) {

        // Reads the same key as playSoundRingtoneForUserIn, with the same false default.
        return getBooleanPreference(context, PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_USER_IN, false);
    }

    public void setUserID(String userID) {

        // Each setter stores one key through its own editor. Calling several in a row therefore
        // triggers one full reload, and any events, per key.
        setStringPreferenceValue(PreferenceConstants.UID, userID);
    }

    public void setDisplayName(String displayName) {

        setStringPreferenceValue(PreferenceConstants.DISPLAY_NAME, displayName);
    }

    public void setFirstName(String firstName) {

        setStringPreferenceValue(PreferenceConstants.FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {

        setStringPreferenceValue(PreferenceConstants.LAST_NAME, lastName);
    }

    public void setDepartment(String department) {

        setStringPreferenceValue(PreferenceConstants.DEPARTMENT, department);
    }

    public void setJobTitle(String jobTitle) {

        setStringPreferenceValue(PreferenceConstants.JOB_TITLE, jobTitle);
    }

    public void setAdditionalInfo(String additionalInfo) {

        setStringPreferenceValue(PreferenceConstants.ADDITINAL_INFO, additionalInfo);
    }

    public void setStatusVal(String statusVal) {

        setStringPreferenceValue(PreferenceConstants.STATUS_VAL, statusVal);
    }

    public void setStatusMessageAway(String statusMessageAway) {

        setStringPreferenceValue(PreferenceConstants.STATUS_MESSAGE_AWAY, statusMessageAway);
    }

    public void setStatusMessageBusy(String statusMessageBusy) {

        setStringPreferenceValue(PreferenceConstants.STATUS_MESSAGE_BUSY, statusMessageBusy);
    }

    public void setStatusMode(String statusMode) {

        // Writing this key is what triggers the two status events in onSharedPreferenceChanged.
        setStringPreferenceValue(PreferenceConstants.STATUS_MODE, statusMode);
    }

    public void setAppVersion(String appVersion) {

        setStringPreferenceValue(PreferenceConstants.VERSION_MESSENGER, appVersion);
    }

    public void setIsLedNotify(boolean ledNotify) {

        setBoolePreferenceValue(PreferenceConstants.LEDNOTIFY, ledNotify);
    }

    public void setVibraNotify(String vibraNotify) {

        setStringPreferenceValue(PreferenceConstants.VIBRATIONNOTIFY, vibraNotify);
    }

    public void setShoWDateInTimeStamp(boolean showDate) {

        setBoolePreferenceValue(PreferenceConstants.DATE_IN_TIME_STAMP, showDate);
    }

    public void setHideOffline(boolean hideOffline) {

        setBoolePreferenceValue(PreferenceConstants.HIDE_OFFLINE, hideOffline);
    }

    public void setRowIpInString(String rowIpInString) {

        setStringPreferenceValue(PreferenceConstants.ROW_IP_IN_STRING, rowIpInString);
    }

    public void setShowExitConversationMessage(boolean showMessage) {

        setBoolePreferenceValue(PreferenceConstants.SHOW_EXIT_CONVERSATION_MESSAGE, showMessage);
    }

    public void setFirstLaunch(boolean firstLaunch) {

        setBoolePreferenceValue(PreferenceConstants.FIRST_LAUNCH, firstLaunch);
    }

    public void setShowHintLayout(boolean showHint) {

        setBoolePreferenceValue(PreferenceConstants.SHOW_HINT_LAYOUT, showHint);
    }

    public void setEncoding(String encoding) {

        setStringPreferenceValue(PreferenceConstants.ENCODING, encoding);
    }

    public void setNetMask(String netMask) {

        setStringPreferenceValue(PreferenceConstants.NETMASK, netMask);
    }

    public void setWifiState(String wifiState) {

        setStringPreferenceValue(PreferenceConstants.WIFI_STATE, wifiState);
    }

    public void setIP() {

        // Stores the address Smalfun reports right now. setMyIp writes the same key with a
        // caller-given value, so whichever call runs last decides what is stored.
        setStringPreferenceValue(PreferenceConstants.IP, Smalfun.getIpAddress());
    }

    public void setPlaySoundRingtoneMSG(boolean playSound) {

        setBoolePreferenceValue(PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_MSG, playSound);
    }

    public void setPlaySoundRingtoneUserIn(boolean playSound) {

        setBoolePreferenceValue(PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_USER_IN, playSound);
    }

    public void setPlaySoundRingtoneFileTransfer(boolean playSound) {

        setBoolePreferenceValue(PreferenceConstants.PLAY_SOUND_RINGTONE_FOR_FILE_TRANSFER, playSound);
    }

    public void setDontAskRemoveGroup(boolean dontAsk) {

        setBoolePreferenceValue(PreferenceConstants.DONT_ASK_REMOVE_GROUP, dontAsk);
    }

    public void setDontAskRemoveUser(boolean dontAsk) {

        setBoolePreferenceValue(PreferenceConstants.DONT_ASK_REMOVE_USER, dontAsk);
    }

    public void setDontAskRemoveChatHistory(boolean dontAsk) {

        setBoolePreferenceValue(PreferenceConstants.DONT_ASK_REMOVE_CHAT_HISTORY, dontAsk);
    }

    public void setSessionId(String sessionId) {

        setStringPreferenceValue(PreferenceConstants.SESSION_ID, sessionId);
    }

    public void setMyIp(String ip) {

        // Writes the IP key with the value the caller passes in.
        setStringPreferenceValue(PreferenceConstants.IP, ip);
    }

    //======================================================================================================
    private static long getLongPreference(Context context, String key, long defaultValue) {
        // A key that is missing returns defaultValue; a key stored with another type throws
        // ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    private static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {

        // A key that is missing returns defaultValue. A single read needs no listener, so nothing
        // is registered here.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    private void setStringPreferenceValue(String key, String value) {

        // A new editor is opened for each write, so every call stands alone and no batching
        // happens.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        // apply updates the in-memory store at once and writes to disk in the background. It
        // reports no failure, and registered listeners are notified of the change.
        editor.apply();
    }

    private void setBoolePreferenceValue(String key, boolean value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);
        // Same write pattern as the string setter, for boolean keys.
        editor.apply();
    }

    private void setLongPreferenceValue(String key, long value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(key, value);
        // Same write pattern, for long keys such as PREF_ACTIVE_CHAT.
        editor.apply();
    }
}
