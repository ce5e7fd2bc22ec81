/*
 * Describes one contact row in the User table, with a column for each profile, status and
 * unread-message field and a getter and setter pair for each. The public COLUMN_ constants give
 * the column names that the @ColumnInfo annotations use, and the queries in UserDao spell the same
 * names. A new instance gets its id from the constructor, is passed to setUser(true) and is placed
 * in group "General". Every other field keeps the Java default (null, false or 0) until a setter
 * changes it.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.user;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.treeItem.TreeItem;

@Entity
public class User extends TreeItem {
    /**
     * Changing a value here renames the column, but UserDao spells names such as user_id,
     * group_name and int_status_mode as literals, so those queries would have to change with it.
     */
    public static final String COLUMN_STRING_STATUS_MESSAGE = "string_status_message";
    public static final String COLUMN_IS_CONVERSATION = "is_conversation";
    public static final String COLUMN_UID = "user_id";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_INT_STATUS_MODE = "int_status_mode";
    public static final String COLUMN_GROUP_NAME = "group_name";
    public static final String COLUMN_UID_ROW = "uid_row";
    public static final String COLUMN_IS_ME = "is_me";
    public static final String COLUMN_USER_PC_NAME = "user_pc_name";
    public static final String COLUMN_USER_IP = "user_ip";
    public static final String COLUMN_IS_USER_RESPOND_TO_LAST_RL = "is_user_respond_to_last_rl";
    public static final String COLUMN_ADDITIONAL_INFORMATION = "additional_information";
    public static final String COLUMN_DEPARTMENT = "department";
    public static final String COLUMN_JOB_TITLE = "job_title";
    public static final String COLUMN_OS_VERSION = "os_version";
    public static final String COLUMN_IDLE_TIME = "idle_time";
    public static final String COLUMN_APP_VERSION = "app_version";
    public static final String COLUMN_SESSION_ID = "session_id";
    /**
     * Unlike the rest, these two names are private and so are only reachable through the
     * annotations below.
     */
    private static final String COLUMN_LAST_MESSAGE = "last_message";
    private static final String COLUMN_NEW_NOT_READ_MSG = "new_not_read_msg";


    /**
     * This is the primary key: createUser replaces by it, and delete, deleteUsers and updateUser
     * match rows by it, so two users with the same uid cannot coexist.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = COLUMN_UID)
    private String uid;

    @ColumnInfo(name = COLUMN_FIRST_NAME)
    private String firstName;

    @ColumnInfo(name = COLUMN_LAST_NAME)
    private String lastName;

    /**
     * Room stores the boolean columns as integers 0 and 1, since SQLite has no boolean type.
     */
    @ColumnInfo(name = COLUMN_IS_ME)
    private boolean isMe;

    @ColumnInfo(name = COLUMN_IS_CONVERSATION)
    private boolean isConversation;

    /**
     * UserDao filters on this value, comparing it with '10' and '4'.
     */
    @ColumnInfo(name = COLUMN_INT_STATUS_MODE)
    private int intStatusMode;

    /**
     * This is stored as free text beside the numeric mode; the DAO queries never filter on it.
     */
    @ColumnInfo(name = COLUMN_STRING_STATUS_MESSAGE)
    private String stringStatusMessage;

    @ColumnInfo(name = COLUMN_UID_ROW)
    private String uidRow;

    @ColumnInfo(name = COLUMN_LAST_MESSAGE)
    private String lastMessage;

    /**
     * It is a plain int, so an unset count reads as 0 rather than null.
     */
    @ColumnInfo(name = COLUMN_NEW_NOT_READ_MSG)
    private int newNotReadMsg;

    @ColumnInfo(name = COLUMN_USER_PC_NAME)
    private String userPcName;

    @ColumnInfo(name = COLUMN_USER_IP)
    private String userIp;

    @ColumnInfo(name = COLUMN_ADDITIONAL_INFORMATION)
    private String additionalInfo;

    @ColumnInfo(name = COLUMN_DEPARTMENT)
    private String department;

    @ColumnInfo(name = COLUMN_JOB_TITLE)
    private String jobTitle;

    @ColumnInfo(name = COLUMN_OS_VERSION)
    private String osVersion;

    /**
     * It is kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    @ColumnInfo(name = COLUMN_IDLE_TIME)
    private String idleTime;

    @ColumnInfo(name = COLUMN_SESSION_ID)
    private String sessionID;

    @ColumnInfo(name = COLUMN_APP_VERSION)
    private String appVersion;

    @ForeignKey(
            entity = Group.class,
            parentColumns = "name",
            childColumns = COLUMN_GROUP_NAME)
    @ColumnInfo(name = COLUMN_GROUP_NAME)
    public String groupName;

    @ColumnInfo(name = COLUMN_IS_USER_RESPOND_TO_LAST_RL)
    private boolean isUserRespondToLastRL;

    /**
     * The group default applies only at construction. A later setGroupName(null) leaves group_name
     * NULL, which getUsersByGroup matches with IS but the = queries never match.
     */
    public User(String uid){
        setUid(uid);
        setUser(true);
        setGroupName("General");
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getNewNotReadMsg() {
        return newNotReadMsg;
    }

    /**
     * Any int is accepted as given; nothing here increments or clamps it.
     */
    public void setNewNotReadMsg(int newNotReadMsg) {
        this.newNotReadMsg = newNotReadMsg;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The constructor also calls this. Changing uid on an object already saved makes updateUser
     * and delete target a different row.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isMe() {
        return isMe;
    }

    /**
     * The setter is named setMe, not setIsMe, and pairs with the getter isMe for the field isMe.
     */
    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isConversation() {
        return isConversation;
    }

    public void setConversation(boolean conversation) {
        isConversation = conversation;
    }

    public String getUidRow() {
        return uidRow;
    }

    public void setUidRow(String uidRow) {
        this.uidRow = uidRow;
    }

    public int getIntStatusMode() {
        return intStatusMode;
    }

    public void setIntStatusMode(int intStatusMode) {
        this.intStatusMode = intStatusMode;
    }

    public String getStringStatusMessage() {
        return stringStatusMessage;
    }

    public void setStringStatusMessage(String stringStatusMessage) {
        this.stringStatusMessage = stringStatusMessage;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getUserPcName() {
        return userPcName;
    }

    public void setUserPcName(String userPcName) {
        this.userPcName = userPcName;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isUserRespondToLastRL() {
        return isUserRespondToLastRL;
    }

    public void setUserRespondToLastRL(boolean userRespondToLastRL) {
        isUserRespondToLastRL = userRespondToLastRL;
    }
}
