package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessForwardOfflineMassMsg {
    private String string;
    private byte[] output;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessForwardOfflineMassMsg(SLMConfiguration mConfig, String data, String random_package_id, String message_id, String destination_user_id, String CONV_RECEIVETO_MESSAGE, String senderPCname) {
        byte[] firstPart = new byte[]{};
        byte[] message;
        byte[] lastPart = new byte[]{};

        String firstPartStrning = createFirstPartString(mConfig, data, destination_user_id, CONV_RECEIVETO_MESSAGE, senderPCname);

        try {
            firstPart = firstPartStrning.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        message = Smalfun.convertUserMessageToUTF(random_package_id);

        String lastPartString = ProtocolStrings.separator166 + message_id + ProtocolStrings.separator166 + '\0';
        try {
            lastPart = lastPartString.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.output = new byte[firstPart.length + message.length + lastPart.length];

        System.arraycopy(firstPart, 0, this.output, 0, firstPart.length);
        System.arraycopy(message, 0, this.output, firstPart.length, message.length);
        System.arraycopy(lastPart, 0, this.output, (message.length + firstPart.length), lastPart.length);

        setForwardOfflineMsg(mConfig, data, random_package_id, message_id, destination_user_id, CONV_RECEIVETO_MESSAGE, senderPCname);
    }

    private String createFirstPartString(SLMConfiguration mConfig, String data, String destination_user_id, String CONV_RECEIVETO_MESSAGE, String senderPCname) {

        return "9" + ProtocolStrings.separator166 +
                        pacID + ProtocolStrings.separator166 +
                        ProtocolStrings.TPH_SEND_FORWARD_MASS_OFFLINE + ProtocolStrings.separator166 +
                        CONV_RECEIVETO_MESSAGE + ProtocolStrings.separator166 +
                        senderPCname + ProtocolStrings.separator166 +
                        mConfig.uID + ProtocolStrings.separator166 +
                        destination_user_id + ProtocolStrings.separator166 +
                        data + ProtocolStrings.separator166;
    }

    public String getForwardOfflineMsg() {
        return string;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setForwardOfflineMsg(SLMConfiguration mConfig, String data, String random_package_id, String message_id, String destination_user_id, String CONV_RECEIVETO_MESSAGE, String senderPCname) {

        string = "9" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_FORWARD_MASS_OFFLINE + ProtocolStrings.separator166
                + CONV_RECEIVETO_MESSAGE + ProtocolStrings.separator166
                + senderPCname + ProtocolStrings.separator166
                + mConfig.uID + ProtocolStrings.separator166
                + destination_user_id + ProtocolStrings.separator166
                + data + ProtocolStrings.separator166
                + random_package_id + ProtocolStrings.separator166
                + message_id + ProtocolStrings.separator166
                + '\0';
    }
}
