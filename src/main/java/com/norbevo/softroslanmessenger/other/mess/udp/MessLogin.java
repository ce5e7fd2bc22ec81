package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessLogin {

    /*
    <pacID> <statusVal> <pcname> <uID> <lic> <display_name> <sessionID>
    */

    private byte[] output;

    private String packet;

    public MessLogin(SLMConfiguration configuration) {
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
        packet = "" + Smalfun.randPacIDUDP() + ""
                + configuration.statusVal + ""
                + Smalfun.getDeviceName() + ""
                + configuration.uID + ""
                + Smalfun.lic() + ""
                + configuration.display_name + ""
                + configuration.sessionId + ""
                + '\0';
    }

    public byte[] getOutput() {
        return output;
    }

}
