package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChatRoomLeaveRespons {
    private String string;

    public String getString() {
        return string;
    }

    public byte[] getOutput() {
        return output;
    }

    private byte[] output;

    public MessChatRoomLeaveRespons(SLMConfiguration mConfig, String CHAT_ROOM_USER_IN, String ANDROID_CHAT_ROOM_LEAVE_RESPONS) {

        setString(mConfig, CHAT_ROOM_USER_IN, ANDROID_CHAT_ROOM_LEAVE_RESPONS);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String CHAT_ROOM_USER_IN, String ANDROID_CHAT_ROOM_LEAVE_RESPONS) {

        this.string =
                        "" + Smalfun.randPacIDTCP() + "" +     // random package ID
                        ANDROID_CHAT_ROOM_LEAVE_RESPONS + "" +  // command
                        Smalfun.getDeviceName() + "" +        // sender pc name
                        mConfig.uID + "" +              // user id
                        CHAT_ROOM_USER_IN + "" +
                        '\0';
    }
}
