/*
 * Builds the reply carrying this user's profile to destUserId. It wraps a pipe-delimited profile
 * record, produced by getInfo from configuration values, inside the usual separator-delimited
 * packet. The packet is then encoded with the configured charset.
 */
package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessResponseUserInfo {

    /*
    <packet_ID> <PC_name> <uID> <destUserId> <UserInfo>
     */
    private byte[] output;

    private String packet;

    public MessResponseUserInfo(SLMConfiguration configuration, String destUserId) {
        // Builds the packet string first, because the encoding step reads packet. On an
        // unsupported charset, output is left null.
        setResponse(configuration, destUserId);
        try {
            output = packet.getBytes(configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getResponse() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setResponse(SLMConfiguration configuration, String destUserId) {

        // The leading 9 counts pacID, the header constant, the device name, uID, destUserId, the
        // profile record from getInfo, and three asterisks. The profile record travels as a single
        // field, using its own pipe separators inside.
        packet = "9" + ProtocolStrings.separator166
                + Smalfun.randPacIDTCP() + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SENDING_INFO + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + Smalfun.getDeviceName() + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + destUserId + ProtocolStrings.separator166
                + getInfo(configuration) + ProtocolStrings.separator166
                + "*" + ProtocolStrings.separator166
                + '\0';
    }

    private String getInfo(SLMConfiguration configuration) {

        // Holds the status text that is placed twice in the record below.
        String USER_PRESENCE_INFO = null;

        try {
            byte[] presenceBytes = null;
            // Away uses the away message and Busy uses the busy message; the three checks are
            // independent ifs on statusMode.
            if (configuration.statusMode.equals("Away")) {
                presenceBytes = configuration.statusMessage_away.getBytes(configuration.encoding);
            }
            if (configuration.statusMode.equals("Busy")) {
                presenceBytes = configuration.statusMessage_busy.getBytes(configuration.encoding);
            }
            // Available
            if (configuration.statusMode.equals("Available")) {
                // Available carries an empty presence text.
                presenceBytes = "".getBytes(configuration.encoding);
            }
            // Encoding and then decoding with the same charset turns characters the charset cannot
            // represent into its replacement character. The text sent therefore matches what the
            // encoding can carry.
            USER_PRESENCE_INFO = new String(presenceBytes, configuration.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The record starts with 21 and separates each field with a pipe. The same presence text
        // fills both the message-info slot and the presence-info slot, and the record ends with
        // extra trailing pipes after the last asterisk.
        return "21" + "|" +
                // ' <pc_name>'
                configuration.pc + "|" +
                // ' <user_name>'
                configuration.display_name + "|" +
                // fixed '*'
                "*" + "|" +
                // fixed '0'
                "0" + "|" +
                // ' <client_version>'
                configuration.versionMessenger + "|" +
                // <:USER_MSG_INFO:>
                USER_PRESENCE_INFO + "|" +
                // ' <first_name>'
                configuration.first_name + "|" +
                // ' <last_name>'
                configuration.last_name + "|" +
                // ' <job_title>'
                configuration.job_title + "|" +
                // ' <add_info>'
                configuration.additional_info + "|" +
                // fixed '0'
                "0" + "|" +
                // ' <user_dpt>'
                configuration.department + "|" +
                // ' <status>'
                configuration.statusVal + "|" +
                // ' <:USER_PRESENCE_INFO:>'
                USER_PRESENCE_INFO + "|" +
                // ' <idle_time>'
                configuration.idleTime + "|" +
                // ' <is_on_terminal_server>'
                configuration.isOnTS + "|" +
                // ' <client_os_version>'
                configuration.oSversion + "|" +
                // fixed '*'
                "*" + "|" +
                // fixed '*'
                "*" + "|" +
                //  trailing '||'
                "|" +
                "|";
    }

}
