/*
 * Builds an offline-message packet for toUserId, routed via relayUserId, in byte and string forms
 * that share one packet id. The bytes join a charset-encoded header, the text from
 * Smalfun.convertUserMessageToUTF, and a trailer holding userName and a NUL character. The string
 * form lists the same fields in one concatenation, with the raw text in place of the converted
 * bytes. Everything is built in the constructor, so the getters only return stored results.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessSendOfflineMsg {

/*
<pacID> <toUserId> <messageId> <uID> <timeStamp> <relayUserId> <text> <userName> 0x0
*/

    private byte[] output;
    private String packet;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessSendOfflineMsg(SLMConfiguration configuration, String toUserId, String relayUserId, String text, String messageId, String timeStamp, String userName) {


        // Each piece starts empty, so a failed encoding leaves a zero-length gap instead of a null
        // passed to arraycopy.
        byte[] part1 = new byte[0];
        byte[] part2 = new byte[0];
        byte[] part3 = new byte[0];

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
        ① ║          <pacID> <toUserId> <messageId>       ║
          ║           <uID> <timeStamp>                   ║
          ║              <relayUserId>                    ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        String part1String = createFirstPartString(configuration, toUserId, timeStamp, messageId, relayUserId);

        try {
            // The header already ends with a separator, so the text bytes can follow directly and
            // become the next field.
            part1 = part1String.getBytes(configuration.encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
        ② ║          <msg>                                ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        part2 = Smalfun.convertUserMessageToUTF(text);

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
       ③  ║          <userName> 0x0                       ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        String stringPart3 = ProtocolStrings.separator166 + userName + ProtocolStrings.separator166 + '\0';

        // The trailer opens with a separator to close the text field, then carries userName,
        // another separator and the final NUL character.
        try {
            part3 = stringPart3.getBytes(configuration.encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Pieces are laid end to end: the header at 0, the text at part1.length, and the trailer
        // after both. The total length is their sum.
        output = new byte[part1.length + part2.length + part3.length];
        System.arraycopy(part1, 0, output, 0, part1.length);
        System.arraycopy(part2, 0, output, part1.length, part2.length);
        System.arraycopy(part3, 0, output, part1.length + part2.length, part3.length);

        setSendOfflineMsg(configuration, text, userName, messageId, toUserId, timeStamp, relayUserId);
    }

    /**
     * Parameters arrive as toUserId, timeStamp, messageId, relayUserId, but the packet places
     * messageId and uID before timeStamp. Keep the argument order at the call in the constructor
     * matched to this signature.
     */
    private String createFirstPartString(SLMConfiguration configuration,  String toUserId, String timeStamp, String messageId, String relayUserId) {

        // The leading 9 counts pacID, the header constant, toUserId, messageId, uID, timeStamp and
        // relayUserId here, plus text and userName from the later pieces.
        return "9" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE + ProtocolStrings.separator166
                + toUserId + ProtocolStrings.separator166
                + messageId + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + timeStamp + ProtocolStrings.separator166
                + relayUserId + ProtocolStrings.separator166;

    }

    public String getString() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    /**
     * Must list fields in the same order as createFirstPartString plus the two later pieces, so
     * the string and byte forms describe the same packet.
     */
    private void setSendOfflineMsg
            (SLMConfiguration configuration, String text, String userName, String messageId, String
                    toUserId, String timeStamp, String relayUserId) {

        packet = "9" + ProtocolStrings.separator166                                  // count of the fields after this one
                + pacID + ProtocolStrings.separator166              // randPacIDTCP()
                + ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE + ProtocolStrings.separator166 // header
                + toUserId + ProtocolStrings.separator166                            // toUserId
                + messageId + ProtocolStrings.separator166                           // messageId
                + configuration.uID + ProtocolStrings.separator166                   // uID
                + timeStamp + ProtocolStrings.separator166                           // timeStamp
                + relayUserId + ProtocolStrings.separator166                         // relayUserId
                + text + ProtocolStrings.separator166                                // text
                + userName + ProtocolStrings.separator166                            // userName
                + '\0'                                      // 0x0
        ;
    }

}
