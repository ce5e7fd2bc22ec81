/*
 * Builds a join-room request for TCP carrying room id, this device's name, our uid, a member uid
 * and uidRow. The bytes in output are that same text encoded with the configured encoding.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessChatRoomCreate {
    private String string;

    public String getString() {
        return string;
    }

    /**
     * Stays null if the configured encoding is unsupported, because the exception is only printed.
     */
    private byte[] output;

    public byte[] getOutput() {
        return output;
    }

    public MessChatRoomCreate(SLMConfiguration mConfig, String memberUserId, String roomId, String uidRow) {

        // Must come first, since the bytes are encoded from string, which is null until setString
        // runs. The random packet id is drawn once inside setString, so the text and the bytes
        // share it.
        setString(mConfig, memberUserId, roomId, uidRow);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String memberUserId, String roomId, String uidRow) {

        // The sender name comes from Smalfun.getDeviceName() rather than the configuration, and
        // the text ends with a separator followed by a NUL character.
        this.string =
                "8" + ProtocolStrings.separator166 +                                     // count of the fields after this one
                        Smalfun.randPacIDTCP() + ProtocolStrings.separator166 +          // random package ID
                        ProtocolStrings.CR_JOIN_ROOM + ProtocolStrings.separator166 +    // command
                        roomId + ProtocolStrings.separator166 +                          // room id
                        Smalfun.getDeviceName() + ProtocolStrings.separator166 +         // sender name
                        mConfig.uID + ProtocolStrings.separator166 +                     // sender user id
                        "*" + ProtocolStrings.separator166 +
                        memberUserId + ProtocolStrings.separator166 +                    // member user id
                        uidRow + ProtocolStrings.separator166 +                          // uid row
                        '\0';
    }
}
