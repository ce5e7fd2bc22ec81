/*
 * Column names and stored values for the chat message tables. Implementing BaseColumns adds the
 * standard _ID and _COUNT names, and the private constructor keeps the class from being
 * instantiated.
 */
package com.norbevo.softroslanmessenger.other;

import android.provider.BaseColumns;

/**
 * Constants for chat tables
 */
public class ChatConstants implements BaseColumns {

    public static final String UID = "uid";

    public static final String MESSAGE = "message";

    /**
     * This column holds DS_NEW (0) or DS_DELIVERED (1).
     */
    public static final String DELIVERY_STATUS = "deliveriStatus";

    public static final String PACKET_ID = "pid";

    public static final String DATE = "date";
    public static final String MESSEGE_TYPE = "message_type";
    public static final String MESSEGE_PROGRESS = "message_progress";
    public static final String MESSEGE_FILE_TRANSFER_STATE = "message_file_transfer_state";

    public static final String CHAT_ROOM_ID = "chat_room_id";
    /**
     * Together with CHAT_ROOM_ID, this column ties a message row to its chat.
     */
    public static final String CHAT_TYPE = "chat_type";

    /**
     * Direction of the message - incoming or out
     */
    public static final String DIRECTION = "direction";

    /**
     * Direction for incoming message
     */
    public static final int INCOMING = 0;

    /**
     * Direction for outgoing message
     */
    public static final int OUTGOING = 1;

    public static final int DS_NEW = 0;
    public static final int DS_DELIVERED = 1;

    private ChatConstants() {
    }
}
