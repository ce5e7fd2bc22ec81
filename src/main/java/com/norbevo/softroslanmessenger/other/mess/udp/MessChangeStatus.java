package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChangeStatus {

    /*
    <pacID> <statusVal> <pcname> <uID> <SessionID>
     */

    private byte[] output;
    private String packet;


    public MessChangeStatus(SLMConfiguration configuration) {
        setChangeStatus(configuration);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getChangeStatus() {
        return packet;
    }

    private void setChangeStatus(SLMConfiguration configuration) {
        packet = "" + Smalfun.randPacIDUDP() + ""
                + configuration.statusVal + ""
                + configuration.pc + ""
                + configuration.uID + ""
                + configuration.sessionId + ""
                + '\0';
    }

    public byte[] getOutput() {
        return output;
    }
}
