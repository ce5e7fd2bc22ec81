package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChatRoomMSGRespons {
    private String string;

    public String getString() {
        return string;
    }

    private byte[] output;

    public byte[] getOutput() {
        return output;
    }

    public MessChatRoomMSGRespons(SLMConfiguration mConfig, String messageId, String ANDROID_CHAT_ROOM_MSG_RESPONS) {

        setString(mConfig, messageId, ANDROID_CHAT_ROOM_MSG_RESPONS);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String messageId, String ANDROID_CHAT_ROOM_MSG_RESPONS) {

        this.string =
                "" + Smalfun.randPacIDTCP() + "" +     // random package ID
                        ANDROID_CHAT_ROOM_MSG_RESPONS + "" +  // command
                        Smalfun.getDeviceName() + "" +        // sender pc name
                        mConfig.uID + "" +              // user id
                        messageId + "" +          // message id
                        '\0';
    }
}
