/*
 * Builds a UDP packet announcing a nickname change. It carries the new nickname alongside the
 * current display name, status, device name, uID and session id. The packet is composed as a
 * string and then encoded with the configured charset; the string is also logged.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessChangeName {

    /*
    <pacID> <statusVal> <pcname> <uID> <newNickname> <display_name> <SessionID>
    */
    private byte[] output;
    private String packet;

    public MessChangeName(SLMConfiguration configuration, String newNickname) {
        // If setChangeName throws, packet stays null and the next step cannot encode it.
        try {
            setChangeName(configuration, newNickname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Encodes the finished string. If the charset is unsupported, output is left null.
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getChangeName() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setChangeName(SLMConfiguration configuration, String newNickname) throws UnsupportedEncodingException {

        // One charset is used for both the round trips below and the final encoding, so the same
        // characters survive all three.
        String chareset = configuration.encoding;
        // The leading 10 counts pacID, the header constant, statusVal, the device name, uID, two
        // asterisks, the nickname, the display name and the session id. Both names are encoded and
        // decoded with the charset, so unmappable characters become its replacement character
        // before they are placed in the packet.
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.PH_USER_CHANGE + ProtocolStrings.separator166
                + configuration.statusVal + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + new String(newNickname.getBytes(chareset), chareset) + ProtocolStrings.separator166
                + new String(configuration.display_name.getBytes(chareset), chareset) + ProtocolStrings.separator166
                + configuration.sessionId + ProtocolStrings.separator166
                + '\0';
        // Writes the whole packet string, including the session id, to the Android log at error
        // level.
        Log.e("MessChangeName", packet);
    }
}
