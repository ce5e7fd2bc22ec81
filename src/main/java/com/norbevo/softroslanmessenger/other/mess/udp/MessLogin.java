/*
 * Builds the UDP logon announcement from configuration, with a fresh UDP packet id. It composes
 * the separator-delimited string and then encodes it with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessLogin {

    /*
    <pacID> <statusVal> <pcname> <uID> <lic> <display_name> <sessionID>
    */

    private byte[] output;

    private String packet;

    public MessLogin(SLMConfiguration configuration) {
        // The string is built before encoding because the encoding reads packet. An unsupported
        // charset leaves output null.
        setLogon(configuration);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    public String getLogon() {
        return packet;
    }


    private void setLogon(SLMConfiguration configuration) {
        // The leading 10 counts pacID, the PH_USER_IN constant, statusVal, the device name, uID,
        // two asterisks, the lic value, the display name and the session id. The layout matches
        // MessGetUserList field for field, with only the header constant differing.
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.PH_USER_IN + ProtocolStrings.separator166
                + configuration.statusVal + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + Smalfun.lic() + ProtocolStrings.separator166
                + configuration.display_name + ProtocolStrings.separator166
                + configuration.sessionId + ProtocolStrings.separator166
                + '\0';
    }

    public byte[] getOutput() {
        return output;
    }

}
