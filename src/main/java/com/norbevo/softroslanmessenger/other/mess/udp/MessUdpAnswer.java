/*
 * Builds a UDP answer packet that echoes a given UID and send_response together with this user's
 * status, device name, uID, lic value, display name and session id. It is composed as a string and
 * then encoded with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessUdpAnswer {

    /*
    <pacID> <statusVal> <pcname> <uID> <UID> <send_response> <lic> <display_name> <sessionID>
    */

    private byte[] output;

    private String packet;

    public MessUdpAnswer(SLMConfiguration configuration, String UID, String send_response) {

        // Packet must be set before the encoding step reads it. If the charset is unsupported,
        // output stays null.
        setUdpAnswer(configuration, UID, send_response);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getUdpAnswer() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setUdpAnswer(SLMConfiguration configuration, String UID, String send_response) {
        // The leading 10 counts pacID, the header constant, statusVal, the device name, own uID,
        // the passed UID, send_response, the lic value, the display name and the session id. The
        // passed UID and send_response fill the two slots that the logon packet fills with
        // asterisks.
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.PH_ANSWER_LIST + ProtocolStrings.separator166
                + configuration.statusVal + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + UID + ProtocolStrings.separator166
                + send_response + ProtocolStrings.separator166
                + Smalfun.lic() + ProtocolStrings.separator166
                + configuration.display_name + ProtocolStrings.separator166
                + configuration.sessionId + ProtocolStrings.separator166
                + '\0';
    }

}
