/*
 * Builds one forward-offline packet in the constructor and keeps it in two forms that share a
 * single packet id: a byte array for sending and a string copy. The byte form is assembled from
 * three pieces. First a header of separator-terminated fields encoded with the configured charset,
 * then the message text converted by Smalfun.convertUserMessageToUTF, then a trailer with the
 * sender id and a NUL character. The trailer is appended onto the text bytes before the header and
 * text are joined. The string form uses the same field order but inserts the text as a plain Java
 * string. Nothing needs to be called after construction; both getters return the stored values.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class MessForwardOfflineMsg {

    private byte[] output;
    private String forwardOfflineMsg;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessForwardOfflineMsg(SLMConfiguration configuration,
                                 String toUserId, String text, String fromUserId,
                                 String userName, String messageId, String timeStamp) {

        // These start as empty arrays rather than null. If the charset is unsupported, the catch
        // leaves a zero-length piece, the later arraycopy calls still run, and the output simply
        // lacks that piece.
        byte[] part1 = new byte[0];
        byte[] part2 = new byte[0];

        /*╔══════════════════════════════════════════════════╗
          ║                                                  ║
        ① ║          <pacID> <messageId> <timeStamp> <uID>   ║
          ║           <userName> <toUserId>                  ║
          ║                                                  ║
          ╚══════════════════════════════════════════════════╝*/
        String stringPart1 = createFirstPartString(configuration, toUserId, userName, messageId, timeStamp);

        try {
            part1 = stringPart1.getBytes(configuration.encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /*╔══════════════════════════════════════════════════╗
          ║                                                  ║
        ② ║          <common message>                        ║
          ║                                                  ║
          ╚══════════════════════════════════════════════════╝*/
        part2 = Smalfun.convertUserMessageToUTF(text);

        /*╔══════════════════════════════════════════════════╗
          ║                                                  ║
        ③ ║          <fromUserId> <0x0>                      ║
          ║                                                  ║
          ╚══════════════════════════════════════════════════╝*/
        String stringPart3 = ProtocolStrings.separator166 + fromUserId + ProtocolStrings.separator166
                + '\0';

        try {
            // Grows the text bytes by the trailer's encoded length and copies the trailer into the
            // new tail. For example, 5 text bytes and a 12-byte trailer give a 17-byte part2 with
            // the trailer at offsets 5 to 16. If encoding fails here, part2 stays the bare text
            // bytes.
            part2 = Arrays.copyOf(part2, part2.length + stringPart3.getBytes(configuration.encoding).length);
            System.arraycopy(stringPart3.getBytes(configuration.encoding), 0, part2, part2.length - stringPart3.getBytes(configuration.encoding).length, stringPart3.getBytes(configuration.encoding).length);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The output is exactly header length plus text-and-trailer length, with no padding or
        // length prefix.
        output = new byte[part1.length + part2.length];
        System.arraycopy(part1, 0, output, 0, part1.length);
        System.arraycopy(part2, 0, output, part1.length, part2.length);

        setForwardOfflineMsg(configuration, text, fromUserId, toUserId, userName, messageId, timeStamp);

    }

    private String createFirstPartString(SLMConfiguration configuration, String toUserId, String userName, String messageId, String timeStamp) {
        // The leading 9 equals the number of fields after it in the full packet: pacID, the header
        // constant, messageId, timeStamp, uID, userName and toUserId here, plus text and
        // fromUserId from the later pieces. Because this piece ends with a separator, the text
        // bytes can follow directly.
        return "9" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_FORWARD_OFFLINE + ProtocolStrings.separator166
                + messageId + ProtocolStrings.separator166
                + timeStamp + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + userName + ProtocolStrings.separator166
                + toUserId + ProtocolStrings.separator166
        ;
    }

    public String getForwardOfflineMsg() {
        return forwardOfflineMsg;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setForwardOfflineMsg(SLMConfiguration configuration, String text, String fromUserId, String toUserId, String userName, String messageId, String timeStamp) {
        // Repeats the byte form's field order in one string. A field added to or moved in one form
        // must be changed in the other, and the leading count adjusted.
        forwardOfflineMsg = "9" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_FORWARD_OFFLINE + ProtocolStrings.separator166
                + messageId + ProtocolStrings.separator166
                + timeStamp + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + userName + ProtocolStrings.separator166
                + toUserId + ProtocolStrings.separator166
                + text + ProtocolStrings.separator166
                + fromUserId + ProtocolStrings.separator166
                + '\0'
                ;
    }
}
