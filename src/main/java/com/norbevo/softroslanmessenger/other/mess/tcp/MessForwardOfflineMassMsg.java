package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessForwardOfflineMassMsg {
    private String string;
    private byte[] output;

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

        String lastPartString = "" + message_id + "" + '\0';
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

        String firstPartString =
                "" + Smalfun.randPacIDTCP() + "" +
                        CONV_RECEIVETO_MESSAGE + "" +
                        senderPCname + "" +
                        mConfig.uID + "" +
                        destination_user_id + "" +
                        data + "";
        return firstPartString;
    }

    public String getForwardOfflineMsg() {
        return string;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setForwardOfflineMsg(SLMConfiguration mConfig, String data, String random_package_id, String message_id, String destination_user_id, String CONV_RECEIVETO_MESSAGE, String senderPCname) {

        string = "" + Smalfun.randPacIDTCP() + ""
                + CONV_RECEIVETO_MESSAGE + ""
                + senderPCname + ""
                + mConfig.uID + ""
                + destination_user_id + ""
                + data + ""
                + random_package_id + ""
                + message_id + ""
                + '\0';
    }
}
