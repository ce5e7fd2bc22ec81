package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.UnsupportedEncodingException;

public class MessChatRoomLeave {
    private String string;

    public String getString() {
        return string;
    }

    private byte[] output;

    public byte[] getOutput() {
        return output;
    }

    public MessChatRoomLeave(SLMConfiguration mConfig, String roomId, String CHAT_ROOM_LEAVE) {

        setString(mConfig, roomId, CHAT_ROOM_LEAVE);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String roomId, String CHAT_ROOM_LEAVE) {

        this.string =
                "" + Smalfun.randPacIDTCP() + "" +     // random package ID
                        CHAT_ROOM_LEAVE + "" +  // command
                        Smalfun.getDeviceName() + "" +        // sender pc name
                        mConfig.uID + "" +              // user id
                        roomId + "" +      // chat room id
                        '\0';
    }
}
