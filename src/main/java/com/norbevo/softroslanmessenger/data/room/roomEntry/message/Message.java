/*
 * Room entity for one chat message: it adds a text column to the shared log-entry columns and
 * answers the MsgAndFT calls with its message id and its received time as a string.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.message;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntry;

@Entity
@SuppressWarnings({"WeakerAccess", "unused"})
public class Message extends LogEntry implements MsgAndFT {

    @ColumnInfo(name = COLUMN_MESSAGE)
    private String message;

    public Message() {
        super();
        // Every new instance starts with type "1"; the DAO's read paths overwrite it with the
        // stored value.
        setMessageType("1");
    }

    public static final String COLUMN_MESSAGE = "message";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String itemId() {
        return getMessageId();
    }

    @Override
    public String getTimeStamp() {
        return String.valueOf(getReceivedTime());
    }
}
