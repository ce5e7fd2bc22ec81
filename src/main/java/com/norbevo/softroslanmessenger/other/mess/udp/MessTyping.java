package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessTyping {

    /*
    <pacID> <pcname> <uID> <address> <text> <sessionID>
    */
    private byte[] output;
    private String packet;

    public MessTyping(SLMConfiguration configuration, String text, String address) {
        setTyping(configuration, text, address);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getTyping() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setTyping(SLMConfiguration configuration, String text, String address) {
        packet = "" + Smalfun.randPacIDUDP() + ""
                + Smalfun.getDeviceName() + ""
                + configuration.uID + ""
                + address + ""
                + text + ""
                + configuration.sessionId + ""
                + '\0';
    }

}
