/*
 * Builds a chat-room message packet for TCP, both as a byte array and as a matching String. The
 * header fields are encoded with the configured encoding, the user's text is converted separately
 * by Smalfun.convertUserMessageToUTF, and a closing separator plus NUL is encoded last. The three
 * arrays are concatenated into output, and getString returns the same fields as one String with
 * the same packet id.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessChatOnlineMsg {
    /**
     * Text form of the whole packet, holding the raw message text; it is built only after output.
     */
    private String string;
    private byte[] output;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessChatOnlineMsg(SLMConfiguration mConfig, String destination_user_id, String data, String roomId) {
        // The header and trailer start as empty arrays, so an unsupported encoding leaves a
        // zero-length piece instead of null and the length sum below still works.
        byte[] firstPart = new byte[] {};
        byte[] message;
        byte[] lastPart = new byte[] {};

        String firstPartStrning = createFirstPartString(mConfig, destination_user_id, roomId);

        try {
            firstPart = firstPartStrning.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only the message body bypasses mConfig.encoding.
        message = Smalfun.convertUserMessageToUTF(data);

        // Starting from an empty string literal keeps the + as string concatenation; if
        // separator166 were a char, char + char would add numerically.
        String lastPartString = "" + ProtocolStrings.separator166 + '\0';
        try {
            lastPart = lastPartString.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: a 40-byte header, a 12-byte body and a 2-byte trailer give a 54-byte array,
        // with the body at offset 40 and the trailer at offset 52.
        this.output = new byte[firstPart.length + message.length + lastPart.length];

        System.arraycopy(firstPart, 0, this.output, 0, firstPart.length);
        System.arraycopy(message, 0, this.output, firstPart.length, message.length);
        System.arraycopy(lastPart, 0, this.output, (message.length + firstPart.length), lastPart.length);

        setString(mConfig, destination_user_id, data, roomId);
    }

    private String createFirstPartString(SLMConfiguration mConfig, String destination_user_id, String roomId) {
        // The leading "8" counts the eight fields after it: packet id, command, room id,
        // mConfig.pc, our uid, "*", destination uid, and the text appended later. It ends on a
        // separator so the body bytes follow directly.
        return "8" + ProtocolStrings.separator166 +
                        pacID + ProtocolStrings.separator166 +
                        ProtocolStrings.CR_SEND_MESSAGE + ProtocolStrings.separator166 +
                        roomId + ProtocolStrings.separator166 +
                        mConfig.pc + ProtocolStrings.separator166 +
                        mConfig.uID + ProtocolStrings.separator166 +
                        "*" + ProtocolStrings.separator166 +
                        destination_user_id + ProtocolStrings.separator166;
    }

    public String getString() {
        return string;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setString(SLMConfiguration mConfig, String destination_user_id, String data, String roomId) {

        // Same field layout as the bytes, but the text is kept as given rather than converted, and
        // the sender name is again mConfig.pc.
        this.string =
                "8" + ProtocolStrings.separator166 +
                        pacID + ProtocolStrings.separator166 +
                        ProtocolStrings.CR_SEND_MESSAGE + ProtocolStrings.separator166 +
                        roomId + ProtocolStrings.separator166 +
                        mConfig.pc + ProtocolStrings.separator166 +
                        mConfig.uID + ProtocolStrings.separator166 +
                        "*" + ProtocolStrings.separator166 +
                        destination_user_id + ProtocolStrings.separator166 +
                        data + ProtocolStrings.separator166 +
                        '\0';
    }
}
