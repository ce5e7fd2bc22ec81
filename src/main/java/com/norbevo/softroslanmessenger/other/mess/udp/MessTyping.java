/*
 * Builds a UDP typing-notification packet. It carries the given address and text with the device
 * name, uID and session id, composed as a string and then encoded with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.udp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessTyping {

    /*
    <pacID> <pcname> <uID> <address> <text> <sessionID>
    */
    private byte[] output;
    private String packet;

    public MessTyping(SLMConfiguration configuration, String text, String address) {
        // Builds the string before encoding, because packet is null until then. An unsupported
        // charset leaves output null.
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
        // The leading 10 counts pacID, the header constant, an asterisk, the device name, uID, the
        // address, the text, two more asterisks and the session id. The text is inserted as is, so
        // a separator inside it would add a field.
        packet = "10" + ProtocolStrings.separator166
                + Smalfun.randPacIDUDP() + ProtocolStrings.separator166
                + ProtocolStrings.CONV_USER_TYPING + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + address + ProtocolStrings.separator166
                + text + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + configuration.sessionId + ProtocolStrings.separator166
                + '\0';
    }

}
