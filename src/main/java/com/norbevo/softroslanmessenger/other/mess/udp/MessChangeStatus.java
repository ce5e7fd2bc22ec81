/*
 * Builds a UDP status-change packet from configuration alone: the status value, PC name, uID and
 * session id, with asterisks in the unused slots. The string is composed first and then encoded
 * with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessChangeStatus {

    /*
    <pacID> <statusVal> <pcname> <uID> <SessionID>
     */

    private byte[] output;
    private String packet;


    public MessChangeStatus(SLMConfiguration configuration) {
        setChangeStatus(configuration);
        // Runs after setChangeStatus because packet is null until that call. On an unsupported
        // charset, output stays null.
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
        // The leading 10 counts pacID, the header constant, statusVal, configuration.pc, uID, four
        // asterisks and the session id. This packet takes the PC name from configuration rather
        // than from Smalfun.getDeviceName().
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.PH_SETUSER_STATUS + ProtocolStrings.separator166
                + configuration.statusVal + ProtocolStrings.separator166
                + configuration.pc + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + configuration.sessionId + ProtocolStrings.separator166
                + '\0';
    }

    public byte[] getOutput() {
        return output;
    }
}
