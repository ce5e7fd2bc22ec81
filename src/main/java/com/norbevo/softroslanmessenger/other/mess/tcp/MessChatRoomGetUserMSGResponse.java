package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChatRoomGetUserMSGResponse {
    private String string;

    public String getString() {
        return string;
    }

    private byte[] output;

    public byte[] getOutput() {
        return output;
    }

    public MessChatRoomGetUserMSGResponse(SLMConfiguration mConfig, String answerTo, String CHAT_ROOM_GET_USER_MSG_RESPONSE, String data) {

        setString(mConfig, answerTo, CHAT_ROOM_GET_USER_MSG_RESPONSE, data);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String answerTo, String CHAT_ROOM_GET_USER_MSG_RESPONSE, String data) {

        this.string =
                "" + Smalfun.randPacIDTCP() + "" +  // random package ID
                        CHAT_ROOM_GET_USER_MSG_RESPONSE + "" +  // command
                        Smalfun.getDeviceName() + "" +        // sender pc name
                        mConfig.uID + "" +              // user id
                        answerTo + "" +
                        data + "" +
                        '\0';
    }
}
