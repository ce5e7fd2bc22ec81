package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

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
                "9" + ProtocolStrings.separator166 +                                     // count of the fields after this one
                        Smalfun.randPacIDTCP() + ProtocolStrings.separator166 +          // random package ID
                        ProtocolStrings.CR_SEND_MSG_RESPONSE + ProtocolStrings.separator166 + // command
                        ANDROID_CHAT_ROOM_MSG_RESPONS + ProtocolStrings.separator166 +   // room id
                        Smalfun.getDeviceName() + ProtocolStrings.separator166 +         // sender pc name
                        mConfig.uID + ProtocolStrings.separator166 +                     // user id
                        "*" + ProtocolStrings.separator166 +
                        messageId + ProtocolStrings.separator166 +                       // requester user id
                        "*" + ProtocolStrings.separator166 +
                        "*" + ProtocolStrings.separator166 +
                        '\0';
    }
}
