/*
 * Builds a receipt-acknowledgement packet addressed to destUserId. The packet is first composed as
 * a separator-delimited string and then encoded with the configured charset. Unused slots hold an
 * asterisk.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessReceiveResponse {

    /*
   <packet_ID> <PC_name> <uID> <destUserId>
 */

    private byte[] output;
    private String packet;


    public MessReceiveResponse(SLMConfiguration configuration, String destUserId) {

        // Отправка подтверждения о получении пакета
        setReceiveResponse(configuration, destUserId);
        // This must run after setReceiveResponse, because packet is null until that call assigns
        // it. If the charset is unsupported, output stays null.
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getReceiveResponse() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setReceiveResponse(SLMConfiguration configuration, String destUserId) {
        // The leading 9 counts the fields that follow: pacID, the header constant, four asterisks,
        // the device name, uID and destUserId. The packet id is drawn fresh here, and the byte
        // form is encoded from this same string, so both forms share it.
        packet = "9" + ProtocolStrings.separator166
                + Smalfun.randPacIDTCP() + ProtocolStrings.separator166
                + ProtocolStrings.TPH_MESSAGE_RECV + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + destUserId + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + '\0'
        ;
    }
}
