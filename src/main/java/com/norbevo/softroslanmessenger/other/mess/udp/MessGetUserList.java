/*
 * Builds a UDP request for the user list. It carries status, device name, uID, the value from
 * Smalfun.lic(), the display name and the session id, is composed as a separator-delimited string,
 * and is encoded with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessGetUserList {

    /*
    <pacID> <statusVal> <pcname> <uID> <lic> <display_name> <sessionID>
    */

    private byte[] output;
    private String packet;


    public MessGetUserList(SLMConfiguration configuration) {

        setGetUserList(configuration);
        // Encoding depends on packet being set just above. If the charset is unsupported, output
        // remains null while the string form is still available.
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public String getGetUserList() {
        return packet;
    }

    private void setGetUserList(SLMConfiguration configuration) {
        // The leading 10 counts pacID, the header constant, statusVal, the device name, uID, two
        // asterisks, the lic value, the display name and the session id. Apart from the header
        // constant, the layout is identical to the login packet.
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.PH_REQUEST_LIST + ProtocolStrings.separator166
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
