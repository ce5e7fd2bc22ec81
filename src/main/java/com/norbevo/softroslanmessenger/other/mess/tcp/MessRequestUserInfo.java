package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessRequestUserInfo {

    /*
   <packet_ID> <PC_name> <uID> <IPaddr>
 */

    private byte[] output;
    private String packet;


    public MessRequestUserInfo(SLMConfiguration configuration, String ipaddr) {
        setRequest(configuration, ipaddr);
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

    private void setRequest(SLMConfiguration configuration, String ipaddr) {
        packet = "8" + ProtocolStrings.separator166
                + Smalfun.randPacIDTCP() + ProtocolStrings.separator166
                + ProtocolStrings.TPH_REQUEST_INFO + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + ipaddr + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + '\0'
        ;
    }
}
