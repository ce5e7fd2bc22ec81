/*
 * Builds an online chat-message packet once, in the constructor, as bytes and as a string, both
 * carrying the same packet id. The bytes are three concatenated pieces: a charset-encoded header,
 * the text from Smalfun.convertUserMessageToUTF, and a trailer of one separator plus a NUL
 * character. The string form is built separately in the same field order, with the text inserted
 * as a Java string. The finished byte array is also written to the Android log.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class MessOnlineMsg {

    private byte[] output;
    private String packet;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessOnlineMsg(SLMConfiguration configuration,
                         String destUserId, String text,
                         String ipaddr, String msgID) {

        // Empty arrays let the copy steps run even when a charset lookup fails; the failed piece
        // then contributes zero bytes.
        byte[] part1 = new byte[0];
        byte[] part2 = new byte[0];
        byte[] part3 = new byte[0];

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
        ① ║          <pacID> <msgID> <PCname>             ║
          ║           <uID> <IPaddr> <destUserId>         ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        String part1String = createFirstPartString(configuration, destUserId, ipaddr, msgID);

        try {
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
        ③ ║          trailer                              ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        String stringPart3 = "" + ProtocolStrings.separator166 + '\0';

        // The trailer closes the text field with a separator and ends the packet with a NUL
        // character, matching the string form's ending.
        try {
            part3 = stringPart3.getBytes(configuration.encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Copies the pieces in order: the header at 0, the text at part1.length, and the trailer
        // at part1.length + part2.length. Any other order would shift the field boundaries.
        output = new byte[part1.length + part2.length + part3.length];
        System.arraycopy(part1, 0, output, 0, part1.length);
        System.arraycopy(part2, 0, output, part1.length, part2.length);
        System.arraycopy(part3, 0, output, part1.length + part2.length, part3.length);

        // Logs the whole byte array at error level with an empty tag on every construction,
        // including the user's text bytes.
        Log.e("", Arrays.toString(output));

        setOnlineMsg(configuration, text, destUserId, ipaddr, msgID);

    }

    private String createFirstPartString(SLMConfiguration configuration, String destUserId, String ipaddr, String msgID) {
        // The leading 8 counts the fields after it: pacID, the header constant, msgID, the PC name
        // from configuration, uID, ipaddr, destUserId, and the text that follows this piece.
        // Unlike some other packets, the PC name comes from configuration.pc rather than
        // Smalfun.getDeviceName().
        return "8" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_MESSAGE + ProtocolStrings.separator166
                + msgID + ProtocolStrings.separator166
                + configuration.pc + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + ipaddr + ProtocolStrings.separator166
                + destUserId + ProtocolStrings.separator166
        ;
    }

    public String getOnlineMsg() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setOnlineMsg(SLMConfiguration configuration,
                              String text, String destUserId,
                              String ipaddr, String msgID) {

        // Mirrors the byte layout in a single string, so field changes must be made in both
        // places.
        packet = "8" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_MESSAGE + ProtocolStrings.separator166
                + msgID + ProtocolStrings.separator166
                + configuration.pc + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + ipaddr + ProtocolStrings.separator166
                + destUserId + ProtocolStrings.separator166
                + text + ProtocolStrings.separator166
                + '\0';
    }
}
