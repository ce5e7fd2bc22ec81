/*
 * Builds a TCP leave-room notice naming the room and a member uid, sent with our uid and device
 * name. output holds that text encoded with the configured encoding.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessChatRoomLeave {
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

    public MessChatRoomLeave(SLMConfiguration mConfig, String memberUserId, String roomId) {

        // Must come before encoding, which reads string. The single random packet id is shared by
        // the text and the bytes.
        setString(mConfig, memberUserId, roomId);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String memberUserId, String roomId) {

        // Count "8": packet id, command, room id, device name, our uid, "*", member uid and a
        // closing "*". A separator then NUL end the text.
        this.string =
                "8" + ProtocolStrings.separator166 +                                     // count of the fields after this one
                        Smalfun.randPacIDTCP() + ProtocolStrings.separator166 +          // random package ID
                        ProtocolStrings.CR_LEAVE_ROOM + ProtocolStrings.separator166 +   // command
                        roomId + ProtocolStrings.separator166 +                          // room id
                        Smalfun.getDeviceName() + ProtocolStrings.separator166 +         // sender pc name
                        mConfig.uID + ProtocolStrings.separator166 +                     // user id
                        "*" + ProtocolStrings.separator166 +
                        memberUserId + ProtocolStrings.separator166 +                    // member user id
                        "*" + ProtocolStrings.separator166 +
                        '\0';
    }
}
