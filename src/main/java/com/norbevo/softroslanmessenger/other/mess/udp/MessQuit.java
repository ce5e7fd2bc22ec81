package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessQuit {

    /*
    <pacID> <pcname> <uID> <SessionID>
    */
    private byte[] output;
    private String packet;


    public MessQuit(SLMConfiguration configuration) {
        setQuit(configuration);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getQuit() {
        return packet;
    }

    private void setQuit(SLMConfiguration configuration) {
        packet = "" + Smalfun.randPacIDUDP() + ""
                + configuration.pc + ""
                + configuration.uID + ""
                + configuration.sessionId + ""
                + '\0';
    }

    public byte[] getOutput() {
        return output;
    }
}
