/*
 * Builds a user-info request packet for destUserId. It composes the separator-delimited string
 * with a fresh TCP packet id, then encodes it with the configured charset into the byte form.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessRequestUserInfo {

    /*
   <packet_ID> <PC_name> <uID> <destUserId>
 */

    private byte[] output;
    private String packet;


    public MessRequestUserInfo(SLMConfiguration configuration, String destUserId) {
        // Must precede the encoding below, since packet is assigned only there. On an unsupported
        // charset, output remains null.
        setRequest(configuration, destUserId);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public String getRequest() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setRequest(SLMConfiguration configuration, String destUserId) {
        // The leading 8 counts what follows: pacID, the header constant, three asterisk
        // placeholders, the device name, uID and destUserId. The order of these fields is the wire
        // layout.
        packet = "8" + ProtocolStrings.separator166
                + Smalfun.randPacIDTCP() + ProtocolStrings.separator166
                + ProtocolStrings.TPH_REQUEST_INFO + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + destUserId + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + '\0'
        ;
    }
}
