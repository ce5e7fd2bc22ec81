/*
 * Holds the key strings under which settings are stored, plus PREFS_NAME, the name of the
 * preference file. The keys cover profile fields, file reception, notification sounds and
 * vibration, status, network address and "don't ask again" choices. Changing any string makes
 * values saved under the old key unreachable.
 */
package com.norbevo.softroslanmessenger.other;

/**
 * Constants for our settings strings
 */
public class PreferenceConstants {

    public static final String UID = "V999999999";
    public static final String WIFI_STATE = "wifiState";
    public static final String FIRST_LAUNCH = "first_launch";

    /*
     * current version messenger on this user
    */
    public static final String VERSION_MESSENGER = "versionMessenger";

    public static final String PATH_FOR_INCOMING_FILE = "path_for_incoming_file";
    public static final String INCOMING_FILE_LOCATION = "list_incoming_file_location";
    public static final String FILE_ACCEPTANCE = "list_file_acceptance";
    /**
     * The stored key begins with hide_ even though the constant name does not.
     */
    public static final String DATE_IN_TIME_STAMP = "hide_date_in_time_stamp";
    public static final String TICKER = "ticker";
    public static final String DEPARTMENT = "department";
    public static final String JOB_TITLE = "job_title";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String DISPLAY_NAME = "display_name";

    public static final String ADDITINAL_INFO = "additional_info";

    /**
     * This is the preference file name itself, not a key inside it.
     */
    public static final String PREFS_NAME = "app_prefs";

    public static final String HIDE_OFFLINE = "pref_hide_offline";
    public static final String SHOW_EXIT_CONVERSATION_MESSAGE = "show_exit_conversation_message";
    public static final String SHOW_REMOVE_USER_MESSAGE = "show_remove_user_message";
    public static final String LEDNOTIFY = "show_led_notification";
    public static final String SESSION_ID = "session_id";
    public static final String STATUS_MESSAGE_AWAY = "status_message_away";
    public static final String STATUS_MESSAGE_BUSY = "status_message_busy";


    /**
     * These two keys use a dotted style, unlike the underscore keys around them, so copy the exact
     * strings when reading them elsewhere.
     */
    public static final String PREF_ACTIVE_CHAT = "prefs.active.chat";
    public static final String PREF_ACTIVE_APP = "prefs.active.app";

    public static final String STATUS_MODE = "status_mode";
    public static final String STATUS_VAL = "status_val";

    /**
     * The address is kept both as one raw string and as separate ip and netMask entries.
     */
    public static final String ROW_IP_IN_STRING = "row_ip_in_string";
    public static final String IP = "ip";
    public static final String NETMASK = "netMask";

    /**
     * Each DONT_ASK key stands for one kind of removal: chat history, group or user.
     */
    public static final String DONT_ASK_REMOVE_CHAT_HISTORY = "dont_ask_remove_chat_history";
    public static final String DONT_ASK_REMOVE_GROUP = "dont_ask_remove_group";
    public static final String DONT_ASK_REMOVE_USER = "dont_ask_remove_user";

    /**
     * Vibration mode key; NotificationUtilsManager compares the configured value against SYSTEM
     * and ALWAYS.
     */
    public static final String VIBRATIONNOTIFY = "vibration_list";
    public static final String DEFAULT_RINGTONE_FOR_MSG = "default_ringtone_for_msg";
    /**
     * Each event (message, file transfer, user coming in) has a pair of keys, DEFAULT_RINGTONE_*
     * and PLAY_SOUND_*. The play-sound strings are spelled is_default_ringtone_..., so use the
     * constants rather than retyping the keys.
     */
    public static final String PLAY_SOUND_RINGTONE_FOR_MSG = "is_default_ringtone_for_msg";
    public static final String DEFAULT_RINGTONE_FOR_FILE_TRANSFER = "default_ringtone_for_file_transfer";
    public static final String PLAY_SOUND_RINGTONE_FOR_FILE_TRANSFER = "is_default_ringtone_for_file_transfer";
    public static final String DEFAULT_RINGTONE_FOR_USER_IN = "default_ringtone_for_user_in";
    public static final String PLAY_SOUND_RINGTONE_FOR_USER_IN = "is_default_ringtone_for_user_in";

    public static final String SHOW_HINT_LAYOUT = "show_hint_layout";

    public static final String ENCODING = "encoding";

}
