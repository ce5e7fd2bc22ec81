package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChatRoomCreate {
    private String string;

    public String getString() {
        return string;
    }

    private byte[] output;

    public byte[] getOutput() {
        return output;
    }

    public MessChatRoomCreate(SLMConfiguration mConfig, String chatRoomAdminUserId, String CHAT_ROOM_CREATE, String chatRoomNoAdminUserIdSting) {

        setString(mConfig, chatRoomAdminUserId, CHAT_ROOM_CREATE, chatRoomNoAdminUserIdSting);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String chatRoomAdminUserId, String CHAT_ROOM_CREATE, String chatRoomNoAdminUserIdSting) {

        this.string =
                "" + Smalfun.randPacIDTCP() + "" +     // random package ID
                        CHAT_ROOM_CREATE + "" +  // command
                        Smalfun.getDeviceName() + "" + // sender name
                        mConfig.uID + "" +              // sender user id
                        chatRoomAdminUserId + "" +
                        chatRoomNoAdminUserIdSting + "" +
                        '\0';
    }
}
