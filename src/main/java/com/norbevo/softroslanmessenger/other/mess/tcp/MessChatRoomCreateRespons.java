package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChatRoomCreateRespons {
    private String string;

    public String getString() {
        return string;
    }

    private byte[] output;

    public byte[] getOutput() {
        return output;
    }

    public MessChatRoomCreateRespons(SLMConfiguration mConfig, String CHAT_ROOM_USER_IN, String CHAT_ROOM_CREATE_RESPONS) {

        setString(mConfig, CHAT_ROOM_USER_IN, CHAT_ROOM_CREATE_RESPONS);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String CHAT_ROOM_USER_IN, String CHAT_ROOM_CREATE_RESPONS) {

        this.string =
                "" + Smalfun.randPacIDTCP() + "" +  // random package ID
                        CHAT_ROOM_CREATE_RESPONS + "" +  // CHAT_ROOM_CREATE_RESPONS
                        Smalfun.getDeviceName() + "" +        // sender name
                        mConfig.uID + "" +              // sender user id
                        CHAT_ROOM_USER_IN + "" +
                        '\0';
    }
}
