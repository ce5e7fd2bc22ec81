/*
 * Builds a forwarded offline message packet for TCP as bytes and as a matching String. The header
 * (message id, timestamp, our uid, user name and target uid) is encoded with the configured
 * encoding. The text goes through Smalfun.convertUserMessageToUTF, and a trailer carrying
 * fromUserId follows, all concatenated in that order into output. getForwardOfflineMsg returns the
 * same nine fields as plain text with the same packet id.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessForwardOfflineMassMsg {
    private String string;
    private byte[] output;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessForwardOfflineMassMsg(SLMConfiguration mConfig, String toUserId, String text, String fromUserId, String userName, String messageId, String timeStamp) {
        // The header and trailer start as empty arrays, so a failed encoding makes that piece
        // contribute zero bytes instead of breaking the length sum and the copies.
        byte[] firstPart = new byte[]{};
        byte[] message;
        byte[] lastPart = new byte[]{};

        // The header ends on a separator, so the converted text follows it without any extra byte.
        String firstPartStrning = createFirstPartString(mConfig, toUserId, userName, messageId, timeStamp);

        try {
            firstPart = firstPartStrning.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        message = Smalfun.convertUserMessageToUTF(text);

        // The trailer opens with a separator that closes the text field, then carries fromUserId,
        // which can differ from the uID placed in the header.
        String lastPartString = ProtocolStrings.separator166 + fromUserId + ProtocolStrings.separator166 + '\0';
        try {
            lastPart = lastPartString.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: a 60-byte header, 10-byte text and 14-byte trailer give an 84-byte array, with
        // the text at offset 60 and the trailer at offset 70.
        this.output = new byte[firstPart.length + message.length + lastPart.length];

        System.arraycopy(firstPart, 0, this.output, 0, firstPart.length);
        System.arraycopy(message, 0, this.output, firstPart.length, message.length);
        System.arraycopy(lastPart, 0, this.output, (message.length + firstPart.length), lastPart.length);

        setForwardOfflineMsg(mConfig, toUserId, text, fromUserId, userName, messageId, timeStamp);
    }

    private String createFirstPartString(SLMConfiguration mConfig, String toUserId, String userName, String messageId, String timeStamp) {

        // Count "9": packet id, command, message id, timestamp, our uid, user name and target uid
        // here, followed by the text and fromUserId from the other two pieces.
        return "9" + ProtocolStrings.separator166 +
                        pacID + ProtocolStrings.separator166 +
                        ProtocolStrings.TPH_SEND_FORWARD_MASS_OFFLINE + ProtocolStrings.separator166 +
                        messageId + ProtocolStrings.separator166 +
                        timeStamp + ProtocolStrings.separator166 +
                        mConfig.uID + ProtocolStrings.separator166 +
                        userName + ProtocolStrings.separator166 +
                        toUserId + ProtocolStrings.separator166;
    }

    public String getForwardOfflineMsg() {
        return string;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setForwardOfflineMsg(SLMConfiguration mConfig, String toUserId, String text, String fromUserId, String userName, String messageId, String timeStamp) {

        // Must stay field-for-field equal to the byte layout; only the text differs, being kept
        // unconverted.
        string = "9" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_FORWARD_MASS_OFFLINE + ProtocolStrings.separator166
                + messageId + ProtocolStrings.separator166
                + timeStamp + ProtocolStrings.separator166
                + mConfig.uID + ProtocolStrings.separator166
                + userName + ProtocolStrings.separator166
                + toUserId + ProtocolStrings.separator166
                + text + ProtocolStrings.separator166
                + fromUserId + ProtocolStrings.separator166
                + '\0';
    }
}
