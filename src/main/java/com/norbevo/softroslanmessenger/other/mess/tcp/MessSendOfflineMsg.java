package com.norbevo.softroslanmessenger.other.mess.tcp;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

import java.io.UnsupportedEncodingException;

public class MessSendOfflineMsg {

/*
<pacID> <macaddr> <ipaddr> <uID> <pcname> <USER_MSG_INFO> <text> <msgID> 0x0
*/

    private byte[] output;
    private String packet;
    // one packet id for the bytes and the string form
    private final String pacID = Smalfun.randPacIDTCP();

    public MessSendOfflineMsg(SLMConfiguration configuration, String macaddr, String USER_MSG_INFO, String text, String ipaddr, String pcname, String msgID) {


        byte[] part1 = new byte[0];
        byte[] part2 = new byte[0];
        byte[] part3 = new byte[0];

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
        ① ║          <pacID> <macaddr> <ipaddr>           ║
          ║           <uID> <pcname>                      ║
          ║              <USER_MSG_INFO>                  ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        String part1String = createFirstPartString(configuration, macaddr, pcname, ipaddr, USER_MSG_INFO);

        try {
            part1 = part1String.getBytes(configuration.encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
        ② ║          <msg>                                ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        part2 = Smalfun.convertUserMessageToUTF(text);

        /*╔═══════════════════════════════════════════════╗
          ║                                               ║
       ③  ║          <msgID> 0x0                          ║
          ║                                               ║
          ╚═══════════════════════════════════════════════╝*/
        String stringPart3 = ProtocolStrings.separator166 + msgID + ProtocolStrings.separator166 + '\0';

        try {
            part3 = stringPart3.getBytes(configuration.encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        output = new byte[part1.length + part2.length + part3.length];
        System.arraycopy(part1, 0, output, 0, part1.length);
        System.arraycopy(part2, 0, output, part1.length, part2.length);
        System.arraycopy(part3, 0, output, part1.length + part2.length, part3.length);

        setSendOfflineMsg(configuration, text, msgID, ipaddr, macaddr, pcname, USER_MSG_INFO);
    }

    private String createFirstPartString(SLMConfiguration configuration,  String macaddr, String pcname, String ipaddr, String TO) {

        return "9" + ProtocolStrings.separator166
                + pacID + ProtocolStrings.separator166
                + ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE + ProtocolStrings.separator166
                + macaddr + ProtocolStrings.separator166
                + ipaddr + ProtocolStrings.separator166
                + configuration.uID + ProtocolStrings.separator166
                + pcname + ProtocolStrings.separator166
                + TO + ProtocolStrings.separator166;

    }

    public String getString() {
        return packet;
    }

    public byte[] getOutput() {
        return output;
    }

    private void setSendOfflineMsg
            (SLMConfiguration configuration, String text, String msgID, String ipaddr, String
                    macaddr, String pcname, String USER_MSG_INFO) {

        packet = "9" + ProtocolStrings.separator166                                  // count of the fields after this one
                + pacID + ProtocolStrings.separator166              // randPacIDTCP()
                + ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE + ProtocolStrings.separator166 // header
                + macaddr + ProtocolStrings.separator166                             // macaddr
                + ipaddr + ProtocolStrings.separator166                              // ipaddr
                + configuration.uID + ProtocolStrings.separator166                   // uID
                + pcname + ProtocolStrings.separator166                              // pcname
                + USER_MSG_INFO + ProtocolStrings.separator166                       // USER_MSG_INFO
                + text + ProtocolStrings.separator166                                // text
                + msgID + ProtocolStrings.separator166                               // msgID
                + '\0'                                      // 0x0
        ;
    }

}
