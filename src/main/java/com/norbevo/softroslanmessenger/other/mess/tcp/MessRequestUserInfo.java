package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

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
        packet = "" + Smalfun.randPacIDTCP() + ""
                + Smalfun.getDeviceName() + ""
                + configuration.uID + ""
                + ipaddr + ""
                + '\0'
        ;
    }
}
