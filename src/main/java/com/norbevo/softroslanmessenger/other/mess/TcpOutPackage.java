/*
 * Handles a split TCP packet by dispatching on its main header to post EventBus events, logging
 * each handler it runs; all work happens in the constructor. Unlike TcpIncomingPackage it builds
 * no reply bytes and keeps the payload unchanged. It also takes an extra id, which a TMR packet
 * uses to post a delivery status change for that message.
 */
package com.norbevo.softroslanmessenger.other.mess;

import android.util.Log;

import com.norbevo.softroslanmessenger.eventBus.EventChangeMessageDeliveryStatus;
import com.norbevo.softroslanmessenger.eventBus.EventChatRoomMsg;
import com.norbevo.softroslanmessenger.eventBus.EventChatRoomResponse;
import com.norbevo.softroslanmessenger.eventBus.EventLeaveRoom;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventRecordUserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TcpOutPackage {

    private List<String> incomingString;
    private String msgId;

    private String number_of_followup_sections;
    private String random_package_id;
    private String main_header;
    private String additinal_header;
    private String sender_pc_name;
    private String sender_user_id;
    private String destination_ip;
    private String destination_user_id;
    private String include_data;
    private String include_additional_data;

    /**
     * Always reads ten entries, with no check of field 0, so a list shorter than ten throws
     * IndexOutOfBoundsException.
     */
    public void splitIncomingString(List<String> incomingString){
        this.number_of_followup_sections = incomingString.get(0);
        this.random_package_id = incomingString.get(1);
        this.main_header = incomingString.get(2);
        this.additinal_header = incomingString.get(3);
        this.sender_pc_name = incomingString.get(4);
        this.sender_user_id = incomingString.get(5);
        this.destination_ip = incomingString.get(6);
        this.destination_user_id = incomingString.get(7);
        this.include_data = incomingString.get(8);
        this.include_additional_data = incomingString.get(9);
    }

    /**
     * id is checked and used only for a TMR header; headers with no case do nothing beyond
     * parsing.
     */
    public TcpOutPackage(List<String> incomingString, String id){
        this.incomingString = incomingString;
        this.msgId = id;
        splitIncomingString(incomingString);
        switch (main_header){
            case ProtocolStrings.TPH_SENDING_INFO:
                recordUserInfo();
                break;
            case ProtocolStrings.TPH_MESSAGE_RECV:
                myMessageReceive();
                break;
            case ProtocolStrings.TPH_SEND_MESSAGE:
                newOnlineIncomingMessage();
                break;
            case ProtocolStrings.CR_SEND_MESSAGE:
                chatRoomMsg();
                break;
            case ProtocolStrings.CR_GET_ROOM_RESPONSE:
                roomResponse();
                break;
            case ProtocolStrings.CR_LEAVE_ROOM:
                receiveLeaveRoom();
                break;
        }
    }

    /**
     * Passes field 3, the sender id and the payload on to room response subscribers.
     */
    private void roomResponse() {

        Log.i("TcpOutPackage", "roomResponse");

        EventBus.getDefault().post(new EventChatRoomResponse(additinal_header, sender_user_id, include_data));

    }

    private void chatRoomMsg() {

        Log.i("TcpOutPackage", "chatRoomMsg");
        // Carries the same four fields, in the same order, as the room message event posted by
        // TcpIncomingPackage.
        EventBus.getDefault().post(new EventChatRoomMsg(sender_user_id, include_data, random_package_id, additinal_header));
    }

    private void receiveLeaveRoom() {
        Log.i("TcpOutPackage", "receiveLeaveRoom");
        EventBus.getDefault().post(new EventLeaveRoom(sender_user_id, additinal_header));
    }

    private void recordUserInfo(){
        Log.i("TcpOutPackage", "recordUserInfo");
        EventBus.getDefault().post(new EventRecordUserInfo(sender_user_id, include_data));
    }
    private void newOnlineIncomingMessage(){
        Log.i("TcpOutPackage", "newOnlineIncomingMessage");
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg(sender_user_id, include_data,
                random_package_id, ProtocolStrings.IS_SINGLE_MESSAGE));
    }
    /**
     * Only an id made entirely of ASCII digits posts the status change: "42" passes, while "",
     * "4a" and "-1" return without an event.
     */
    private void myMessageReceive() {
        Log.i("TcpOutPackage", "myMessageReceive");
        if(!msgId.matches("[0-9]+")) return;
        EventBus.getDefault().post(new EventChangeMessageDeliveryStatus(msgId));
    }
}
