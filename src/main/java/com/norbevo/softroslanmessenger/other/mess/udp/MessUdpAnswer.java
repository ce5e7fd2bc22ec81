package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessUdpAnswer {

    /*
    <pacID> <statusVal> <pcname> <uID> <UID> <send_response> <lic> <display_name> <sessionID>
    */

    private byte[] output;

    private String packet;

    public MessUdpAnswer(SLMConfiguration configuration, String UID, String send_response) {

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
        packet = "" + Smalfun.randPacIDUDP() + ""
                + configuration.statusVal + ""
                + Smalfun.getDeviceName() + ""
                + configuration.uID + ""
                + UID + ""
                + send_response + ""
                + Smalfun.lic() + ""
                + configuration.display_name + ""
                + configuration.sessionId + ""
                + '\0';
    }

}
