/*
 * Builds the TCP answer to a room request. It is addressed to the answerTo uid and carries room
 * id, device name, our uid and uidRow. output holds that text encoded with the configured
 * encoding.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessChatRoomGetUserMSGResponse {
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

    public MessChatRoomGetUserMSGResponse(SLMConfiguration mConfig, String answerTo, String roomId, String uidRow) {

        // Must run before encoding, since output is derived from string. The random packet id is
        // drawn once inside setString, so both forms match.
        setString(mConfig, answerTo, roomId, uidRow);


        try {
            this.output = string.getBytes(mConfig.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setString(SLMConfiguration mConfig, String answerTo, String roomId, String uidRow) {

        // Count "9": packet id, command, room id, device name, our uid, "*", requester uid, uidRow
        // and a closing "*". A separator and NUL end the text.
        this.string =
                "9" + ProtocolStrings.separator166 +                                     // count of the fields after this one
                        Smalfun.randPacIDTCP() + ProtocolStrings.separator166 +          // random package ID
                        ProtocolStrings.CR_GET_ROOM_RESPONSE + ProtocolStrings.separator166 + // command
                        roomId + ProtocolStrings.separator166 +                          // room id
                        Smalfun.getDeviceName() + ProtocolStrings.separator166 +         // sender pc name
                        mConfig.uID + ProtocolStrings.separator166 +                     // user id
                        "*" + ProtocolStrings.separator166 +
                        answerTo + ProtocolStrings.separator166 +                        // requester user id
                        uidRow + ProtocolStrings.separator166 +                          // uid row
                        "*" + ProtocolStrings.separator166 +
                        '\0';
    }
}
