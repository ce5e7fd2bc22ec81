package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessStopOfflineMsg {

    /*
    <pacID> <msgID> <pcname> <uID> <sessionID>
    */
    private byte[] output;
    private String packet;

    public MessStopOfflineMsg(SLMConfiguration configuration, String msgID) {
        setStopOfflineMsg(configuration, msgID);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getStopOfflineMsg() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setStopOfflineMsg(SLMConfiguration configuration, String msgID) {
        packet = "" + Smalfun.randPacIDUDP() + ""
                + msgID + ""
                + configuration.pc + ""
                + configuration.uID + ""
                + configuration.sessionId + ""
                + '\0';
    }
}
