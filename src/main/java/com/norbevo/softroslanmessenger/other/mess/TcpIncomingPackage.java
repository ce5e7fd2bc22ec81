/*
 * Handles one incoming TCP packet that has already been split into fields, and does all its work
 * in the constructor. The list is first mapped into named fields by position, then the main header
 * picks a handler. Handlers build an encrypted reply into responseBytes, post EventBus events for
 * other components to store or forward messages, or do both. The caller reads the reply through
 * getResponseBytes after construction. User and room lookups go through the DBRepository user
 * table, and mConfig supplies the local user id and the encoding used for encryption.
 */
package com.norbevo.softroslanmessenger.other.mess;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventChatRoomMsg;
import com.norbevo.softroslanmessenger.eventBus.EventForwardOfflineMessageToOnlineUser;
import com.norbevo.softroslanmessenger.eventBus.EventJoinRoom;
import com.norbevo.softroslanmessenger.eventBus.EventLeaveRoom;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventRecordUserInfo;
import com.norbevo.softroslanmessenger.eventBus.EventSendStopOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventWriteNewIncomingOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventWriteOfflineMessage;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomCreateRespons;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomGetUserMSGResponse;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomLeaveRespons;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomMSGRespons;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessReceiveResponse;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessResponseUserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TcpIncomingPackage {

    private List<String> splinedIncomingString;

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
     * Address the packet came from; only room join events carry it on.
     */
    private String senderIP;

    /**
     * Starts empty, so a packet with no reply gives a zero-length array from getResponseBytes.
     * Examples are TSI, an unknown header, or a TSM meant for another user.
     */
    private byte[] responseBytes = new byte[0];
    private SLMConfiguration mConfig;
    private DBRepository dbRepository;

    public TcpIncomingPackage(List<String> splinedIncomingString, SLMConfiguration configuration,
                              DBRepository dbRepository, String senderIP){
        this.splinedIncomingString = splinedIncomingString;
        this.mConfig = configuration;
        this.dbRepository = dbRepository;
        this.senderIP = senderIP;

        mapIncomingString(splinedIncomingString);

        // Headers with no case fall through and leave responseBytes empty. TSM, TRI and TMM are
        // acted on only when field 7 equals the local user id in mConfig.
        switch (main_header){
            case ProtocolStrings.TPH_SEND_MESSAGE:
                if(destination_user_id.equals(mConfig.uID))
                    newOnlineIncomingMessage();
                break;
            case ProtocolStrings.TPH_REQUEST_INFO:
                if(destination_user_id.equals(mConfig.uID)){
                    sendMyUserInfo();
                }
                break;
            case ProtocolStrings.TPH_SENDING_INFO:
                recordUserInfo();
                break;

            // The receipt is built first, then the stop-forwarding receipt for the message id
            // (field 3) goes out, and only after that is the message stored.
            case ProtocolStrings.TPH_SEND_FORWARD_MASS_OFFLINE:
                prepareResponseToOfflineMessages();
                sendUdpStopForwardingMessage(additinal_header);
                writeOfflineMessage(ProtocolStrings.IS_MASS_MESSAGE);
                break;
            case ProtocolStrings.TPH_SEND_FORWARD_OFFLINE:
                prepareResponseToOfflineMessages();
                sendUdpStopForwardingMessage(additinal_header);
                writeOfflineMessage(ProtocolStrings.IS_SINGLE_MESSAGE);
                break;
            // Field 3 holds the recipient's user id here. If that user is online the message is
            // forwarded at once, otherwise it is stored for a later forwarding attempt; the sender
            // gets a receipt in both branches.
            case ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE:
                prepareResponseToOfflineMessages();
                if(checkIsUserOnline()){
                    sendForwardOfflineMessage(ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE);
                }else {
                    storeMessageForNextForwarding(ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE);
                }
                break;
            case ProtocolStrings.TPH_SEND_MSG_MASS_OFFLINE:
                prepareResponseToOfflineMessages();
                if(checkIsUserOnline()){
                    sendForwardOfflineMessage(ProtocolStrings.TPH_SEND_MSG_MASS_OFFLINE);
                }else {
                    storeMessageForNextForwarding(ProtocolStrings.TPH_SEND_MSG_MASS_OFFLINE);
                }
                break;
            case ProtocolStrings.TPH_SEND_MASS_MESSAGE:
                if(destination_user_id.equals(mConfig.uID))
                    weGetMassMessage();
                break;
            case ProtocolStrings.CR_JOIN_ROOM:
                receiveJoinRoom();
                break;
            case ProtocolStrings.CR_LEAVE_ROOM:
                receiveLeaveRoom();
                break;
            case ProtocolStrings.CR_SEND_MESSAGE:
                chatRoomMsg();
                break;
            case ProtocolStrings.CR_GET_ROOM_INFO:
                getRoomInfo();
                break;
            case ProtocolStrings.CR_GET_ROOM_RESPONSE:
                roomResponse();
                break;
        }
    }
    /**
     * messageId is field 3 of a forwarded offline packet; it is only posted here, and the sending
     * is left to a subscriber.
     */
    private void sendUdpStopForwardingMessage(String messageId) {
        EventBus.getDefault().post(new EventSendStopOfflineMessage(messageId));

    }
    //prepare response to all mess from offline - online.
    private void prepareResponseToOfflineMessages() {
        prepareMessReceiveResponse();
    }
    /**
     * Builds a receipt addressed to the sender's user id and encrypts it with a NewAESImpl created
     * from mConfig.encoding, replacing any reply built earlier for this packet.
     */
    private void prepareMessReceiveResponse() {
        byte[] message = new MessReceiveResponse(mConfig, sender_user_id).getOutput();
        responseBytes = new NewAESImpl(mConfig.encoding).newEncrypt(message);
    }
    private void sendForwardOfflineMessage(String messType) {
        EventBus.getDefault().post(new EventForwardOfflineMessageToOnlineUser(additinal_header,
                sender_user_id, sender_pc_name, destination_ip, include_additional_data, include_data,
                messType));
    }
    /**
     * Looks up field 3 as a user id. A stored status of exactly 10 means offline; any other value,
     * such as 0 or 2, means online.
     */
    private boolean checkIsUserOnline() {
        User user = dbRepository.userRepo.getUserByUid(additinal_header);
        // an unknown user counts as offline
        int userStatus = user != null ? user.getIntStatusMode() : ProtocolStrings.PH_ADD_OFFLINE_INT;
        return (userStatus != ProtocolStrings.PH_ADD_OFFLINE_INT);
    }
    /**
     * Posts the same field set as sendForwardOfflineMessage, but as a storage event rather than an
     * immediate forward.
     */
    private void storeMessageForNextForwarding(String messType) {
        EventBus.getDefault().post(new EventWriteOfflineMessage(additinal_header, sender_user_id,
                sender_pc_name, destination_ip, include_additional_data, include_data, messType));
    }
    /**
     * Here field 3 is the message id and field 7 is the local recipient, unlike the forwarding
     * paths, where field 3 is a user id.
     */
    private void writeOfflineMessage(String messType) {
        EventBus.getDefault().post(new EventWriteNewIncomingOfflineMessage(destination_user_id,
                include_additional_data, additinal_header, sender_pc_name, destination_ip,
                include_data, messType));
    }

    /**
     * Reads fields by fixed position, so at least nine entries are needed or get throws
     * IndexOutOfBoundsException. Only the payload at index 8 is rewritten: each term31 char
     * becomes nullTerminator, so 'a', 0x1F, 'b' becomes 'a', 0x00, 'b'.
     */
    public void mapIncomingString(List<String> splinedIncomingString){
        this.number_of_followup_sections = splinedIncomingString.get(0);
        this.random_package_id = splinedIncomingString.get(1);
        this.main_header = splinedIncomingString.get(2);
        this.additinal_header = splinedIncomingString.get(3);
        this.sender_pc_name = splinedIncomingString.get(4);
        this.sender_user_id = splinedIncomingString.get(5);
        this.destination_ip = splinedIncomingString.get(6);
        this.destination_user_id = splinedIncomingString.get(7);
        this.include_data = splinedIncomingString.get(8).replace(ProtocolStrings.term31, ProtocolStrings.nullTerminator);
        // When field 0 is exactly "8", index 9 is not read and include_additional_data stays null;
        // any other value, "9" included, requires a tenth entry.
        if(number_of_followup_sections.equals("8")) return;
        this.include_additional_data = splinedIncomingString.get(9);
    }

    private void recordUserInfo() {
        EventBus.getDefault().post(new EventRecordUserInfo(sender_user_id, include_data));
    }
    /**
     * Builds the MessResponseUserInfo reply addressed to the requesting sender and encrypts it the
     * same way as a receipt.
     */
    private void sendMyUserInfo() {
        byte[] message = new MessResponseUserInfo(mConfig, sender_user_id).getOutput();
        responseBytes = new NewAESImpl(mConfig.encoding).newEncrypt(message);
    }
    /**
     * A receipt is built for every TSM addressed to us. A payload of exactly "*" posts no message
     * event, so it is acknowledged but not passed on.
     */
    private void newOnlineIncomingMessage() {
        prepareMessReceiveResponse();
        if(!include_data.equals("*"))
            EventBus.getDefault().post(new EventNewOnlineIncomingMsg(sender_user_id, include_data,
                    random_package_id, ProtocolStrings.IS_SINGLE_MESSAGE));
    }
    /**
     * Unlike the single-message path, every payload, "*" included, is posted, tagged as a mass
     * message.
     */
    private void weGetMassMessage() {
        prepareMessReceiveResponse();
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg(sender_user_id, include_data,
                random_package_id, ProtocolStrings.IS_MASS_MESSAGE));
    }
    /**
     * Returns the field itself, not a copy.
     */
    public byte[] getResponseBytes(){
        return  responseBytes;
    }

    //Chatrooms implementation.
    private void receiveJoinRoom() {
        byte[] message = new MessChatRoomCreateRespons(mConfig, sender_user_id, additinal_header).getOutput();
        responseBytes = new NewAESImpl(mConfig.encoding).newEncrypt(message);

        User user = dbRepository.userRepo.getUserByUid(additinal_header);
        if (user == null)
            EventBus.getDefault().post(new EventJoinRoom(sender_user_id, additinal_header, include_data, senderIP));
    }

    /**
     * Replies and posts the leave event with no check that the room is stored.
     */
    private void receiveLeaveRoom() {
        byte[] message = new MessChatRoomLeaveRespons(mConfig, sender_user_id, additinal_header).getOutput();
        responseBytes = new NewAESImpl(mConfig.encoding).newEncrypt(message);
        EventBus.getDefault().post(new EventLeaveRoom(sender_user_id, additinal_header));
    }

    /**
     * The join event, when needed, is posted before the message event, so an unknown room gets its
     * join event ahead of its first message.
     */
    private void chatRoomMsg() {
        byte[] message = new MessChatRoomMSGRespons(mConfig, sender_user_id, additinal_header).getOutput();
        responseBytes = new NewAESImpl(mConfig.encoding).newEncrypt(message);

        User user = dbRepository.userRepo.getUserByUid(additinal_header);
        if (user == null)
            EventBus.getDefault().post(new EventJoinRoom(sender_user_id, additinal_header, include_data, senderIP));

        EventBus.getDefault().post(new EventChatRoomMsg(sender_user_id, include_data, random_package_id, additinal_header));
    }

    /**
     * The reply carries the room's stored row, or an empty string when field 3 matches no stored
     * user.
     */
    private void getRoomInfo() {
        String info = getRoomInfoResponse(additinal_header);

        byte[] message = new MessChatRoomGetUserMSGResponse(mConfig, sender_user_id, additinal_header, info).getOutput();
        responseBytes = new NewAESImpl(mConfig.encoding).newEncrypt(message);
    }

    private void roomResponse() {

    }

    /**
     * Returns getUidRow of the user whose uid matches, or "" when there is no match.
     */
    public String getRoomInfoResponse(String room_unique_id) {
        String result = "";
        User user = dbRepository.userRepo.getUserByUid(room_unique_id);
        if (user != null)
            result = user.getUidRow();
        return result;
    }
}
