package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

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
                "9" + ProtocolStrings.separator166 +                                     // count of the fields after this one
                        Smalfun.randPacIDTCP() + ProtocolStrings.separator166 +          // random package ID
                        ProtocolStrings.CR_JOIN_ROOM_RESPONSE + ProtocolStrings.separator166 + // command
                        CHAT_ROOM_CREATE_RESPONS + ProtocolStrings.separator166 +        // room id
                        Smalfun.getDeviceName() + ProtocolStrings.separator166 +         // sender name
                        mConfig.uID + ProtocolStrings.separator166 +                     // sender user id
                        "*" + ProtocolStrings.separator166 +
                        CHAT_ROOM_USER_IN + ProtocolStrings.separator166 +               // requester user id
                        "*" + ProtocolStrings.separator166 +
                        "*" + ProtocolStrings.separator166 +
                        '\0';
    }
}
