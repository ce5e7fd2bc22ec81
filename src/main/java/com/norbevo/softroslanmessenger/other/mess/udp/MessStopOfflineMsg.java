/*
 * Builds a UDP packet that reports an offline forwarded message as received, identified by msgID.
 * It is composed as a separator-delimited string with the PC name, uID and session id, then
 * encoded with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessStopOfflineMsg {

    /*
    <pacID> <msgID> <pcname> <uID> <sessionID>
    */
    private byte[] output;
    private String packet;

    public MessStopOfflineMsg(SLMConfiguration configuration, String msgID) {
        // Composes packet first so the encoding below has a value to read. On an unsupported
        // charset, output is left null.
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
        // The leading 10 counts pacID, the header constant, msgID, configuration.pc, uID, four
        // asterisks and the session id. msgID sits in the slot that status-bearing packets use for
        // statusVal.
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.UDH_OFFLINE_MSGFWD_RECV + ProtocolStrings.separator166
                + msgID + ProtocolStrings.separator166
                + configuration.pc + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + configuration.sessionId + ProtocolStrings.separator166
                + '\0';
    }
}
