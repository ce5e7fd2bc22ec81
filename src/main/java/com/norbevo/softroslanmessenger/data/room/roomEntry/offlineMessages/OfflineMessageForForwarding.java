package com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A message kept for a user who was offline, to be forwarded when that user comes online. The
 * message id is the key, so a message is kept once.
 */
@Entity(indices = {@Index(value = OfflineMessageForForwarding.COLUMN_MESSAGE_ID, unique = true)})
public class OfflineMessageForForwarding {

    public static final String COLUMN_TO_USER_ID = "to_user_id";
    public static final String COLUMN_FROM_USER_ID = "from_user_id";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    public static final String COLUMN_TIME_STAMP = "time_stamp";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_MESSAGE_TYPE = "message_type";

    /**
     * The recipient; OfflineMessageForForwardingDao looks messages up by it.
     */
    @ColumnInfo(name = COLUMN_TO_USER_ID)
    private String toUserId;

    @ColumnInfo(name = COLUMN_FROM_USER_ID)
    private String fromUserId;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = COLUMN_MESSAGE_ID)
    private String messageId;

    @ColumnInfo(name = COLUMN_TIME_STAMP)
    private String timeStamp;

    /**
     * The sender's display name.
     */
    @ColumnInfo(name = COLUMN_USER_NAME)
    private String userName;

    @ColumnInfo(name = COLUMN_MESSAGE)
    private String message;

    /**
     * "TSOM" for a single message; any other value is forwarded as a mass message.
     */
    @ColumnInfo(name = COLUMN_MESSAGE_TYPE)
    private String type;

    public OfflineMessageForForwarding(String toUserId, String fromUserId, @NonNull String messageId,
                                      String timeStamp, String userName, String message, String type) {
        this.toUserId = toUserId;
        this.fromUserId = fromUserId;
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.userName = userName;
        this.message = message;
        this.type = type;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
