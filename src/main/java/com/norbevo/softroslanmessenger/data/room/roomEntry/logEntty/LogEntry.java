/*
 * Room entity for the LogEntry table, whose rows hold a message id, user id, chat room id, sender
 * name, received time, direction and delivery flags and a message type. Public column-name
 * constants let queries such as those in LogEntryDao name columns without repeating string
 * literals. Room fills and reads the private fields through their getter and setter pairs, and
 * reads id directly as a public field.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class LogEntry {


    public static final String COLUMN_MESSAGE_ID = "message_id";
    /**
     * Private, unlike most of the constants, so only this class can refer to the user_id name.
     */
    private static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_IS_INCOMING = "is_incoming";
    public static final String COLUMN_IS_CONVERSATION = "is_conversation";
    public static final String COLUMN_ORIGINAL_SENDER_NAME = "original_sender_name";
    public static final String COLUMN_RECEIVED_TIME = "received_time";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_CHAT_ROOM_ID = "chat_room_id";
    public static final String COLUMN_DELIVERY_STATUS = "delivery_status";
    private static final String COLUMN_MESSAGE_TYPE = "message_type";
    public static final String COLUMN_IS_MASS = "is_mass";
    public static final String COLUMN_IS_NEW = "is_new";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id", typeAffinity = ColumnInfo.INTEGER)
    public long id;
    /**
     * Column names come from the constants above, so changing a constant changes the database
     * schema.
     */
    @ColumnInfo(name = COLUMN_MESSAGE_ID)
    private String messageId;
    @ColumnInfo(name = COLUMN_USER_ID)
    private String userId;
    /**
     * Stored as an int rather than a boolean; LogEntryDao filters on is_incoming = 0.
     */
    @ColumnInfo(name = COLUMN_IS_INCOMING)
    private int isIncoming;
    @ColumnInfo(name = COLUMN_IS_CONVERSATION)
    private int isConversation;
    @ColumnInfo(name = COLUMN_ORIGINAL_SENDER_NAME)
    private String originalSenderName;
    @ColumnInfo(name = COLUMN_RECEIVED_TIME)
    private long receivedTime;
    @ColumnInfo(name = COLUMN_CHAT_ROOM_ID)
    private String chatRoomId;
    /**
     * Integer status code; the unread query in LogEntryDao selects rows where this is 0.
     */
    @ColumnInfo(name = COLUMN_DELIVERY_STATUS)
    private int deliveryStatus;
    @ColumnInfo(name = COLUMN_MESSAGE_TYPE)
    private String messageType;
    /**
     * Stored as TEXT, unlike the int flag columns above, so queries must compare it with string
     * values.
     */
    @ColumnInfo(name = COLUMN_IS_MASS)
    private String isMass;


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsIncoming() {
        return isIncoming;
    }

    public void setIsIncoming(int isIncoming) {
        this.isIncoming = isIncoming;
    }

    public int getIsConversation() {
        return isConversation;
    }

    public void setIsConversation(int isConversation) {
        this.isConversation = isConversation;
    }

    public String getOriginalSenderName() {
        return originalSenderName;
    }

    public void setOriginalSenderName(String originalSenderName) {
        this.originalSenderName = originalSenderName;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIsMass() {
        return isMass;
    }

    public void setIsMass(String isMass) {
        this.isMass = isMass;
    }
}
