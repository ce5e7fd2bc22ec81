/*
 * Holds the shared constants of the messaging protocol: chat, message and status codes, status
 * icon resource ids and labels, control and separator characters, split patterns, packet header
 * codes and file transfer states. The packet classes in this package switch on the header codes to
 * pick a handler for a parsed packet. They compare status ints to decide whether a user is
 * offline, and use the control characters to rewrite payload text. Several codes exist both as a
 * String, as written in packet fields, and as an int, for comparison with stored values, so each
 * such pair must keep the same number.
 */
package com.norbevo.softroslanmessenger.other.mess;

import com.norbevo.softroslanmessenger.R;

public class ProtocolStrings {

    /**
     * Chat kinds in two forms: the String values appear in packet text and the int values must
     * stay equal to them, "0" to 0 and "1" to 1.
     */
    public static final String SIMPLE_CHAT = "0";
    public static final String CONVERSATION = "1";
    public static final int SIMPLE_CHAT_INT = 0;
    public static final int CONVERSATION_INT = 1;
    public static final String CONVERSATION_TEXT = "Conversation";
    public static final boolean CHAT_IS_CONVERSATION = true;
    public static final boolean CHAT_IS_SIMPLE = false;

    /**
     * Message kinds as single-digit strings for packet fields.
     */
    public static final String MESSAGE_TYPE_SYSTEM_MESSAGE = "0";
    public static final String MESSAGE_TYPE_SIMPLE_MESSAGE = "1";
    public static final String MESSAGE_TYPE_FILE_MESSAGE = "2";

    /**
     * TcpIncomingPackage attaches one of these strings to each new message event, "0" for a single
     * message and "1" for a mass message.
     */
    public static final String IS_SINGLE_MESSAGE = "0";
    public static final String IS_MASS_MESSAGE = "1";
    public static final boolean IS_MASS_MSG = true;
    public static final boolean IS_SINGLE_MSG = false;
    public static final boolean IS_NEW = true;
    public static final boolean IS_NOT_NEW = false;
    public static final boolean IS_INCOMING = true;
    public static final boolean IS_OUTGOING = false;
    public static final boolean NEED_WRITE_MESSAGE_TO_DB = true;
    public static final boolean DONT_NEED_WRITE_MESSAGE_TO_DB = false;
    /**
     * Delivery direction and state as stored ints; DS_UNKNOWN is -1 so it cannot match the real
     * states 0 or 1.
     */
    public static final int INCOMING = 0;
    public static final int OUTGOING = 1;
    public static final int DS_NEW = 0;
    public static final int DS_DELIVERED = 1;
    public static final int DS_UNKNOWN = -1;

    /**
     * User status codes, kept as String and int twins. TcpIncomingPackage treats a user as online
     * whenever the stored status int differs from PH_ADD_OFFLINE_INT, so 0, 1, 2 and 4 all count
     * as online and only 10 counts as offline.
     */
    public static final String PH_ADD_BUSY = "1";
    public static final String PH_ADD_AWAY = "2";
    public static final String PH_ADD_CONVERSATION = "4";
    public static final String PH_ADD_OFFLINE = "10";
    public static final String PH_ADD_NORMAL = "0";
    public static final int PH_ADD_BUSY_INT = 1;
    public static final int PH_ADD_AWAY_INT = 2;
    public static final int PH_ADD_CONVERSATION_INT = 4;
    public static final int PH_ADD_OFFLINE_INT = 10;
    public static final int PH_ADD_NORMAL_INT = 0;

    /**
     * Android drawable resource ids from the app's R class, one per status.
     */
    public static final int DRAWABLE_AVAILABLE = R.drawable.ic_status_available;
    public static final int DRAWABLE_AWAY = R.drawable.ic_status_away;
    public static final int DRAWABLE_CONVERSATION = R.drawable.ic_status_conversation;
    public static final int DRAWABLE_BUSY = R.drawable.ic_status_dnd;
    public static final int DRAWABLE_OFFLINE = R.drawable.ic_status_offline;

    public static final String AWAY = "Away";
    public static final String BUSY = "Busy";
    public static final String AVAILABLE = "Available";
    public static final String OFFLINE = "Offline";

    /**
     * Control characters as char constants; TcpIncomingPackage replaces every term31 in a packet's
     * payload with nullTerminator.
     */
    public static final byte strangeByte = 0x01;
    public static final char strangeByte2 = (char) 1;
    public static final char term20 = (char) 0x14;
    public static final char term31 = (char) 0x1F;
    public static final char term32 = (char) 0x20;
    public static final char term10 = (char) 0x0A;
    public static final char term13 = (char) 0x0D;
    /**
     * separator124 is '|' and separator166 is '¦'. delims matches a run of one or more '¦', so
     * repeated separators split as one, while delims2 matches exactly one '|', escaped for regex
     * use.
     */
    public static final char separator124 = (char) 124;
    public static final char separator166 = (char) 166;
    public static final char nullTerminator = (char) 0x00;

    public static final String delims = "[¦]+";
    public static final String delims2 = "\\|";

    /**
     * Main header codes, the third field of a packet, on which TcpIncomingPackage and
     * TcpOutPackage switch.
     */
    public static final String TPH_SEND_MESSAGE = "TSM";
    public static final String TPH_SEND_FORWARD_OFFLINE = "TSFM";
    public static final String TPH_SEND_MSG_MASS_OFFLINE = "TSOMM";
    public static final String TPH_SEND_FORWARD_MASS_OFFLINE = "TSFMM";
    public static final String TPH_SEND_MESSAGE_OFFLINE = "TSOM";
    public static final String TPH_MESSAGE_RECV = "TMR";
    public static final String UDH_OFFLINE_MSGFWD_RECV = "UOMFR";
    public static final String TPH_REQUEST_INFO = "TRI";
    public static final String TPH_SENDING_INFO = "TSI";
    public static final String PH_SETUSER_STATUS = "SS";
    public static final String TPH_INCMG_FILE = "TIFTS";
    public static final String TPH_SEND_MASS_MESSAGE = "TMM";

    public static final String PH_USER_IN = "UI";
    public static final String PH_USER_OUT = "UO";
    public static final String PH_REQUEST_LIST = "RL";
    public static final String PH_ANSWER_LIST = "AL";
    public static final String CONV_USER_TYPING = "TP";
    public static final String PH_USER_CHANGE = "UC";

    /**
     * Chat room header codes; TcpIncomingPackage builds an encrypted reply for CRJR, CRLR, CRSM
     * and CRGRI.
     */
    public static final String CR_JOIN_ROOM = "CRJR";
    public static final String CR_JOIN_ROOM_RESPONSE = "CRRR";
    public static final String CR_LEAVE_ROOM = "CRLR";
    public static final String CR_LEAVE_ROOM_RESPONSE = "CRLRR";
    public static final String CR_SEND_MESSAGE = "CRSM";
    public static final String CR_SEND_MSG_RESPONSE = "CRSMR";
    public static final String CR_GET_ROOM_INFO = "CRGRI";
    public static final String CR_GET_ROOM_RESPONSE = "CRGRR";


    /**
     * File transfer states are numbered 0 to 7 with no gaps, so a stored value outside that range
     * matches no state here.
     */
    public static final int FT_STATE_CancelledByUser = 0;
    public static final int FT_STATE_InProgress = 1;
    public static final int FT_STATE_UserDidNotReply = 2;
    public static final int FT_STATE_RestrictedByAdmin = 3;
    public static final int FT_STATE_FileWriteError = 4;

    public static final int FT_STATE__WaitingForUserAction = 5;

    public static final int FT_STATE__Finished = 6;
    public static final int FT_STATE__Error = 7;
}
