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
import com.norbevo.softroslanmessenger.other.Smalfun;

import org.greenrobot.eventbus.EventBus;

/**
 * Caches the default shared preferences as public fields. Setters only write to the store; the
 * fields catch up when onSharedPreferenceChanged reloads them. Each key must keep one value type,
 * because a typed getter on a key stored as another type throws ClassCastException.
 */
public class SLMConfiguration implements SharedPreferences.OnSharedPreferenceChangeListener {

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
     * idleTime, isOnTS and port are never read from preferences; loadPrefs leaves them as set
     * here.
     */
    public String idleTime = "0";
    /**
     * These initial values for ip, netMask and wifiState, like sessionId, are replaced by
     * loadPrefs during construction.
     */
    public String ip = "";
    public String netMask = "";
    public String wifiState = "disconnected";
    public String isOnTS = "0";
    /**
     * oSversion and pc are computed once per instance and are never persisted or reloaded.
     */
    public String oSversion = Smalfun.getVersionOS();
    public String pc = Smalfun.getDeviceName();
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
    public long activeChat;
    public boolean isAppActive;
    public boolean show_remove_user_message;
    public String fileAcceptance;
    public String list_incoming_file_location;

    public SLMConfiguration(SharedPreferences prefs, Context context) {

        this.mContext = context;
        // should keep a ref so the listener won't get garbage collected away
        this.prefs = prefs;
        // register for change listeners
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Stores the current address before the first load. apply() updates the in-memory map at
        // once, so loadPrefs below already reads this ip. The listener registered above may also
        // fire for the key and reload.
        setIP();
        // load initial sharedPreferences into config
        loadPrefs(prefs);
    }

    @Override
    protected void finalize() {

        // Balances the registration in the constructor; it runs only once the instance becomes
        // unreachable.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    public int getTheme() {
        // Fixed style; no preference affects it.
        return R.style.AppTheme;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Reloads every field on any key change, so a setter's value shows in the fields only
        // after this runs. Writing an unchanged value fires no callback and posts no event.
        loadPrefs(sharedPreferences);
        // Comparing from the literal keeps a null key from throwing. Only these two keys post
        // events.
        if ("status_mode".equals(key)) {
            EventBus.getDefault().post(new EventSendChangeStatus());
            EventBus.getDefault().post(new UiEventSelfStatusChanged());
        }
        if ("display_name".equals(key))
            EventBus.getDefault().post(new UiEventSelfDisplayNameChanged());
    }

    /**
     * These defaults apply only while a key is missing. The static getters below must use the same
     * defaults, such as false for prefs.active.app and 0 for prefs.active.chat, or the two views
     * disagree.
     */
    private void loadPrefs(SharedPreferences p) {

        uID = p.getString("V999999999", ""); // uid stands for user uid
        display_name = p.getString("display_name", "");
        first_name = p.getString("first_name", "");
        last_name = p.getString("last_name", "");
        department = p.getString("department", "");
        job_title = p.getString("job_title", "");
        additional_info = p.getString("additional_info", "");
        statusVal = p.getString("status_val", "0");
        statusMessage_away = p.getString("status_message_away", "I am away." +
                " Please leave your message and I will reply to you as soon as I am back.");
        statusMessage_busy = p.getString("status_message_busy", "I am busy now. Please do not disturb me.");
        statusMode = p.getString("status_mode", "Available");
        versionMessenger = p.getString("versionMessenger", "");

        isLEDNotify = p.getBoolean("show_led_notification", true);
        vibraNotify = p.getString("vibration_list", "SYSTEM");
        shoWDateInTimeStamp = p.getBoolean("hide_date_in_time_stamp", true);
        hideOffline = p.getBoolean("pref_hide_offline", false);
        row_ip_in_string = p.getString("row_ip_in_string", "");
        show_exit_conversation_message = p.getBoolean("show_exit_conversation_message", true);
        first_launch = p.getBoolean("first_launch", true);
        show_hint_layout = p.getBoolean("show_hint_layout", true);
        // With nothing stored, encoding follows the current keyboard locale, so it can change
        // between loads until it is set.
        encoding = p.getString("encoding", Smalfun.getKeyboardLocale(mContext));
        netMask = p.getString("netMask", "");
        wifiState = p.getString("wifiState", "disconnected");
        // Falls back to a fresh lookup only if ip was never stored; the constructor stores it
        // first.
        ip = p.getString("ip", Smalfun.getIpAddress());

        playSoundRingtoneForMSG = p.getBoolean("is_default_ringtone_for_msg", true);
        defaultRingtoneForMSG = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + mContext.getPackageName() + "/" + R.raw.message);

        // The user-in sound defaults to off, while the message and file-transfer sounds default to
        // on; getUserInNitify repeats this false default.
        playSoundRingtoneForUserIn = p.getBoolean("is_default_ringtone_for_user_in", false);
        defaultRingtoneForUserIn = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + mContext.getPackageName() + "/" + R.raw.online);

        playSoundRingtoneForFileTransfer = p.getBoolean("is_default_ringtone_for_file_transfer", true);
        defaultRingtoneForFileTransfer = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + mContext.getPackageName() + "/" + R.raw.file);

        dontAskRemoveGroup = p.getBoolean("dont_ask_remove_group", false);
        dontAskRemoveUser = p.getBoolean("dont_ask_remove_user", false);
        dontAskRemoveChatHistory = p.getBoolean("dont_ask_remove_chat_history", false);
        activeChat = p.getLong("prefs.active.chat", 0);
        isAppActive = p.getBoolean("prefs.active.app", false);
        sessionId = p.getString("session_id", "1000000029");
        show_remove_user_message = p.getBoolean("show_remove_user_message", true);
        ticker = p.getBoolean("ticker", true);
        fileAcceptance = p.getString("list_file_acceptance", "1");
        list_incoming_file_location = p.getString("list_incoming_file_location", "1");
        // The default is rebuilt from external storage on each load and ends with a slash.
        path_for_incoming_file = p.getString("path_for_incoming_file",
                (Environment.getExternalStorageDirectory().getAbsolutePath()) + "/Norbevo Lan Messenger/");
    }

    /**
     * Static getters read the store directly rather than the cached fields, so they work without
     * an instance and see the latest applied value.
     */
    public static boolean getPrefActiveApp(Context context) {

        return getBooleanPreference(context, "prefs.active.app", false);
    }

    public void setPrefActiveApp(boolean active) {

        setBoolePreferenceValue("prefs.active.app", active);
    }

    public static long getPrefActiveChat(Context context) {

        return getLongPreference(context, "prefs.active.chat", 0L);
    }

    public void setPrefActiveChat(long bindUid) {

        setLongPreferenceValue("prefs.active.chat", bindUid);
    }

    public static boolean getUserInNitify(Context context) {

        return getBooleanPreference(context, "is_default_ringtone_for_user_in", false);
    }

    public void setUserID(String userID) {

        setStringPreferenceValue("V999999999", userID);
    }

    public void setDisplayName(String displayName) {

        setStringPreferenceValue("display_name", displayName);
    }

    public void setFirstName(String firstName) {

        setStringPreferenceValue("first_name", firstName);
    }

    public void setLastName(String lastName) {

        setStringPreferenceValue("last_name", lastName);
    }

    public void setDepartment(String department) {

        setStringPreferenceValue("department", department);
    }

    public void setJobTitle(String jobTitle) {

        setStringPreferenceValue("job_title", jobTitle);
    }

    public void setAdditionalInfo(String additionalInfo) {

        setStringPreferenceValue("additional_info", additionalInfo);
    }

    public void setStatusVal(String statusVal) {

        setStringPreferenceValue("status_val", statusVal);
    }

    public void setStatusMessageAway(String statusMessageAway) {

        setStringPreferenceValue("status_message_away", statusMessageAway);
    }

    public void setStatusMessageBusy(String statusMessageBusy) {

        setStringPreferenceValue("status_message_busy", statusMessageBusy);
    }

    public void setStatusMode(String statusMode) {

        setStringPreferenceValue("status_mode", statusMode);
    }

    public void setAppVersion(String appVersion) {

        setStringPreferenceValue("versionMessenger", appVersion);
    }

    public void setIsLedNotify(boolean ledNotify) {

        setBoolePreferenceValue("show_led_notification", ledNotify);
    }

    public void setVibraNotify(String vibraNotify) {

        setStringPreferenceValue("vibration_list", vibraNotify);
    }

    public void setShoWDateInTimeStamp(boolean showDate) {

        setBoolePreferenceValue("hide_date_in_time_stamp", showDate);
    }

    public void setHideOffline(boolean hideOffline) {

        setBoolePreferenceValue("pref_hide_offline", hideOffline);
    }

    public void setRowIpInString(String rowIpInString) {

        setStringPreferenceValue("row_ip_in_string", rowIpInString);
    }

    public void setShowExitConversationMessage(boolean showMessage) {

        setBoolePreferenceValue("show_exit_conversation_message", showMessage);
    }

    public void setFirstLaunch(boolean firstLaunch) {

        setBoolePreferenceValue("first_launch", firstLaunch);
    }

    public void setShowHintLayout(boolean showHint) {

        setBoolePreferenceValue("show_hint_layout", showHint);
    }

    public void setEncoding(String encoding) {

        setStringPreferenceValue("encoding", encoding);
    }

    public void setNetMask(String netMask) {

        setStringPreferenceValue("netMask", netMask);
    }

    public void setWifiState(String wifiState) {

        setStringPreferenceValue("wifiState", wifiState);
    }

    /**
     * Writes a freshly looked-up address; setMyIp writes a given one to the same ip key.
     */
    public void setIP() {

        setStringPreferenceValue("ip", Smalfun.getIpAddress());
    }

    public void setPlaySoundRingtoneMSG(boolean playSound) {

        setBoolePreferenceValue("is_default_ringtone_for_msg", playSound);
    }

    public void setPlaySoundRingtoneUserIn(boolean playSound) {

        setBoolePreferenceValue("is_default_ringtone_for_user_in", playSound);
    }

    public void setPlaySoundRingtoneFileTransfer(boolean playSound) {

        setBoolePreferenceValue("is_default_ringtone_for_file_transfer", playSound);
    }

    public void setDontAskRemoveGroup(boolean dontAsk) {

        setBoolePreferenceValue("dont_ask_remove_group", dontAsk);
    }

    public void setDontAskRemoveUser(boolean dontAsk) {

        setBoolePreferenceValue("dont_ask_remove_user", dontAsk);
    }

    public void setDontAskRemoveChatHistory(boolean dontAsk) {

        setBoolePreferenceValue("dont_ask_remove_chat_history", dontAsk);
    }

    public void setSessionId(String sessionId) {

        setStringPreferenceValue("session_id", sessionId);
    }

    public void setMyIp(String ip) {

        setStringPreferenceValue("ip", ip);
    }

    //======================================================================================================
    private static long getLongPreference(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    private static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {

        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    private void setStringPreferenceValue(String key, String value) {

        // apply() updates memory at once and notifies listeners, while the disk write runs in the
        // background and reports no failure.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        editor.apply();
    }

    private void setBoolePreferenceValue(String key, boolean value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);
        editor.apply();
    }

    private void setLongPreferenceValue(String key, long value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(key, value);
        editor.apply();
    }
}
