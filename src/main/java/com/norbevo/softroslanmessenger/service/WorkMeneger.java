/*
 * Keeps the local Room database of contacts, groups, chat rooms, messages, file transfers, relayed
 * offline messages and UDP target addresses in step with the LAN messenger protocol, and builds
 * and sends that protocol's packets. Each outgoing packet takes one path: a Mess* object produces
 * plaintext bytes, NewAESImpl encrypts them with mConfig.encoding, and a SendTCPData task (one IP)
 * or SendUDPData task (given the repository) runs them on the shared cached thread pool. Presence
 * works as a timed cycle: getUserList clears every contact's respond flag and broadcasts a
 * request, and the reply handlers here set flags back. A check 7000 ms later marks still-silent
 * contacts offline. All methods share mConfig, mRepo and the executor, and mConfig is changed in
 * place by the address and uid methods.
 */
package com.norbevo.softroslanmessenger.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.asyncTasks.FileTransferReceiver;
import com.norbevo.softroslanmessenger.asyncTasks.SendFile;
import com.norbevo.softroslanmessenger.asyncTasks.SendTCPData;
import com.norbevo.softroslanmessenger.asyncTasks.SendUDPData;
import com.norbevo.softroslanmessenger.asyncTasks.SendUDPDataToIP;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwarding;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.NotificationUtilsManager;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatOnlineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomCreate;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomGetInfo;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomLeave;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessForwardOfflineMassMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessForwardOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessOnlineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessRequestUserInfo;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessSendOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.udp.MessChangeName;
import com.norbevo.softroslanmessenger.other.mess.udp.MessChangeStatus;
import com.norbevo.softroslanmessenger.other.mess.udp.MessGetUserList;
import com.norbevo.softroslanmessenger.other.mess.udp.MessLogin;
import com.norbevo.softroslanmessenger.other.mess.udp.MessQuit;
import com.norbevo.softroslanmessenger.other.mess.udp.MessStopOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.udp.MessTyping;
import org.apache.commons.net.util.SubnetUtils;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkMeneger {
    public static final String TAG = "WorkMeneger";
    /**
     * Shared with every packet built here: its uID, display_name, encoding key and notification
     * flags feed the messages. setMyIp, setNetMask and setUserID in this class change it in place.
     */
    public SLMConfiguration mConfig;
    /**
     * Used for string resources, for starting MainActivity, and in shutdownService as a
     * WorkService cast, so it must be that service when exitFromApp runs.
     */
    public Context context;
    private DBRepository mRepo;
    /**
     * Delay in milliseconds between a user-list broadcast and checkRespondFlag marking silent
     * contacts offline.
     */
    private int checkRespondForRLInterval = 7000;
    /**
     * Delay in milliseconds between periodic user-list refreshes: 360000 ms is 6 minutes.
     */
    private int refreshListInterval = 360000;
    /**
     * Every TCP, UDP and file send runs on this cached pool, so sends can run at the same time and
     * finish in any order relative to the database writes done here.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Stores the given references; the caller keeps ownership of config and repository, and
     * changes made here to mConfig are seen by everyone holding it.
     */
    WorkMeneger(SLMConfiguration config, Context context, DBRepository pRepo) {
        mConfig = config;
        this.context = context;
        mRepo = pRepo;
    }

    /**
     * Creates a contact row from a presence packet, placed in the default group. status is a
     * numeric status code or the placeholder "*", and isConvers marks a chat-room entry, which
     * gets no IP.
     */
    void addUserToList(String uid, String name, String status, boolean isConvers, String userIp) {
        // The group must exist before the lookup on the next line, so that the contact can be
        // given its group name.
        checkIfExistGeneralGroup();
        User user = new User(uid);
        Group thisGroup = mRepo.groupRepo.getGroupByName(context.getString(R.string.default_group));
        user.setName(name);
        // The uid row of a plain contact is built from its own uid alone.
        user.setUidRow(Smalfun.removeDuplicateFromuidRow(uid));
        if (!isConvers) user.setUserIp(userIp);
        if (thisGroup != null) user.setGroupName(thisGroup.getName());
        // "*" means no status was sent, so the normal status is used. Any other value must be
        // numeric, or Integer.valueOf throws before createUser and no row is written. For a value
        // equal to PH_ADD_BUSY, both the status message and the list's last-message line become
        // "Busy".
        if (!status.equals("*")) {
            user.setIntStatusMode(Integer.valueOf(status));
            String stringStatus = convertNumStatusToText(status);
            user.setStringStatusMessage(stringStatus);
            user.setLastMessage(stringStatus);
        } else {
            user.setIntStatusMode(ProtocolStrings.PH_ADD_NORMAL_INT);
            String stringStatus = convertNumStatusToText(ProtocolStrings.PH_ADD_NORMAL);
            user.setStringStatusMessage(stringStatus);
            user.setLastMessage(stringStatus);
        }
        user.setConversation(isConvers);
        mRepo.userRepo.createUser(user);
    }

    /**
     * Lazily creates the default contacts group the first time a contact is added.
     */
    private void checkIfExistGeneralGroup() {
        Group group = mRepo.groupRepo.getGroupByName(context.getString(R.string.default_group));
        if (group == null) createGeneralGroup();
    }

    private void createGeneralGroup() {
        Group group = new Group(context.getString(R.string.default_group));
        mRepo.groupRepo.createGroup(group);
    }

    /**
     * Expects a stored user for uid: the lookup result is dereferenced without a check.
     */
    void setAliasNameToUserByUID(String uid, String name2Set) {
        User user = mRepo.userRepo.getUserByUid(uid);
        user.setName(name2Set);
        mRepo.userRepo.updateUser(user);
    }

    /**
     * Same precondition as setAliasNameToUserByUID: the user must already exist.
     */
    void setRosterItemIP(String uid, String ip) {
        User user = mRepo.userRepo.getUserByUid(uid);
        user.setUserIp(ip);
        mRepo.userRepo.updateUser(user);
    }

    /**
     * userInfoFields is the split user-info reply; it needs at least 18 entries because index 17
     * is read. Shorter arrays, null arrays and unknown uids change nothing.
     */
    void recordUserInfo(String uid, String[] userInfoFields) {
        User user = mRepo.userRepo.getUserByUid(uid);
        if (user != null && userInfoFields != null && userInfoFields.length > 17) {
            int currentStatusNum;
            // The status is parsed before any field is copied, so a non-numeric status leaves the
            // stored user entirely unchanged.
            try {
                currentStatusNum = Integer.valueOf(userInfoFields[13]);
            } catch (NumberFormatException e) {
                Log.w(TAG, "recordUserInfo: unexpected status value");
                return;
            }
            user.setAdditionalInfo(userInfoFields[10]);
            user.setDepartment(userInfoFields[12]);
            user.setFirstName(userInfoFields[7]);
            user.setLastName(userInfoFields[8]);
            user.setIntStatusMode(currentStatusNum);
            // "*" in slots 6 and 15 means no value, so the stored status message or idle time is
            // kept rather than overwritten with the placeholder.
            if (!userInfoFields[6].equals("*")) user.setStringStatusMessage(userInfoFields[6]);
            if (!userInfoFields[15].equals("*")) user.setIdleTime(userInfoFields[15]);
            user.setJobTitle(userInfoFields[9]);
            user.setOsVersion(userInfoFields[17]);
            user.setUserPcName(userInfoFields[1]);
            user.setAppVersion(userInfoFields[5]);
            // A full info reply also counts as an answer to the last user-list request, so
            // checkRespondFlag will not mark this contact offline.
            user.setUserRespondToLastRL(true);
            mRepo.userRepo.updateUser(user);
        }
    }

    /**
     * Unknown ids are ignored; a known message moves from its earlier status to DS_DELIVERED.
     */
    void setDeliveryMessageStatus(String msgID) {
        Message delivered = mRepo.messageRepo.getMessageById(msgID);
        if (delivered != null) {
            delivered.setDeliveryStatus(ProtocolStrings.DS_DELIVERED);
            mRepo.messageRepo.updateMessage(delivered);
        }
    }

    /**
     * Maps a status code to its list label. A code matching no case yields the empty string, and a
     * null status throws NullPointerException, because switch on a String dereferences it.
     */
    private String convertNumStatusToText(String status) {
        String stringStatus = "";
        switch (status) {
            case ProtocolStrings.PH_ADD_NORMAL: {
                stringStatus = "Available";
                break;
            }
            case ProtocolStrings.PH_ADD_BUSY: {
                stringStatus = "Busy";
                break;
            }
            case ProtocolStrings.PH_ADD_AWAY: {
                stringStatus = "Away";
                break;
            }
            case ProtocolStrings.PH_ADD_CONVERSATION: {
                stringStatus = "Conversation";
                break;
            }
            case ProtocolStrings.PH_ADD_OFFLINE: {
                stringStatus = "Offline";
                break;
            }
        }
        return stringStatus;
    }

    /**
     * The relayed timestamp is in seconds and is stored in milliseconds: "1000" becomes 1,000,000.
     * A non-numeric value throws NumberFormatException. The chat id is the sender uid, so the
     * message shows in the sender's one-to-one chat.
     */
    void writeNewIncomingOfflineMessage
            (String toUserId, String fromUserId, String messageId, String timeStamp,
             String fromUserName, String message, String isMass) {
        writeNewIncomingMessage(fromUserId, message, messageId, ProtocolStrings.SIMPLE_CHAT_INT, fromUserId, isMass,
                Long.parseLong(timeStamp) * 1000, fromUserName);
    }

    /**
     * Direct one-to-one messages are stamped with local arrival time, not a sender time.
     */
    void writeNewIncomingMessageFromUser(String fromUserId, String message, String messageId,
                                         String isMass, String fromUserName) {
        writeNewIncomingMessage(fromUserId, message, messageId, ProtocolStrings.SIMPLE_CHAT_INT, fromUserId,
                isMass, System.currentTimeMillis(), fromUserName);
    }

    /**
     * Room messages are filed under the room id with the conversation flag and are never marked as
     * mass messages.
     */
    void writeNewIncomingMessageFromChatRoom
            (String fromUserId, String message, String messageId, String chatRoomID, String fromUserName) {
        writeNewIncomingMessage(fromUserId, message, messageId, ProtocolStrings.CONVERSATION_INT, chatRoomID,
                ProtocolStrings.IS_SINGLE_MESSAGE, System.currentTimeMillis(), fromUserName);
    }

    /**
     * Common writer for all incoming messages. userId records the sender and chatRoomID selects
     * the chat that lists the message, which may differ in a room. Every incoming message starts
     * as DS_NEW.
     */
    private void writeNewIncomingMessage
            (String fromUserId, String message, String messageId, int isConversation, String chatRoomID,
             String isMass, long currentTimeMillis, String fromUserName) {
        Message incomingMessage = new Message();
        incomingMessage.setUserId(fromUserId);
        incomingMessage.setOriginalSenderName(fromUserName);
        incomingMessage.setMessageId(messageId);
        incomingMessage.setMessage(message);
        incomingMessage.setIsIncoming(ProtocolStrings.INCOMING);
        incomingMessage.setReceivedTime(currentTimeMillis);
        incomingMessage.setDeliveryStatus(ProtocolStrings.DS_NEW);
        incomingMessage.setIsConversation(isConversation);
        incomingMessage.setChatRoomId(chatRoomID);
        incomingMessage.setIsMass(isMass);
        mRepo.messageRepo.writeMessage(incomingMessage);
    }

    /**
     * Outgoing messages start as DS_UNKNOWN and become DS_DELIVERED only when
     * setDeliveryMessageStatus is called with the same id. The chat id is the destination, which
     * is a user uid or a room id.
     */
    private void writeOutgoingMessage
            (String toUserId, String message, String messageId, int isConversation) {
        long currentTimeMillis = System.currentTimeMillis();
        Message outgoingMessage = new Message();
        outgoingMessage.setUserId(toUserId);
        outgoingMessage.setOriginalSenderName(mConfig.display_name);
        outgoingMessage.setMessageId(messageId);
        outgoingMessage.setMessage(message);
        outgoingMessage.setIsIncoming(ProtocolStrings.OUTGOING);
        outgoingMessage.setReceivedTime(currentTimeMillis);
        outgoingMessage.setDeliveryStatus(ProtocolStrings.DS_UNKNOWN);
        outgoingMessage.setIsConversation(isConversation);
        outgoingMessage.setChatRoomId(toUserId);
        outgoingMessage.setIsMass(ProtocolStrings.IS_SINGLE_MESSAGE);
        mRepo.messageRepo.writeMessage(outgoingMessage);
    }

    /**
     * row is the room's comma-separated member uids. One local record and one msgID serve the
     * whole room, and each member other than mConfig.uID gets its own TCP send with that same id.
     * For row "a,b,me" with own uid "me", packets go to a and b.
     */
    void sendChatRoomMessage(String chatRoomId, String message, String row) {
        String[] usersID = row.split(",");
        String msgID = Smalfun.randMsgID();
        writeOutgoingMessage(chatRoomId, message, msgID, ProtocolStrings.CONVERSATION_INT);
        setLastMessageForChat(chatRoomId, message);
        for (String uid : usersID) {
            if (!uid.equals(mConfig.uID)) {
                sendChatRoomMessageToUID(chatRoomId, message, uid, msgID);
            }
        }

    }

    /**
     * Each member's address comes from the user table, and the lookup is dereferenced without a
     * check, so every member must have a stored record. The plaintext string travels with the
     * encrypted bytes in the task's decryptedString field.
     */
    private void sendChatRoomMessageToUID(String chatRoomId, String message, String toUserId, String msgID) {
        User receiver = mRepo.userRepo.getUserByUid(toUserId);
        SendTCPData sendTCP = new SendTCPData();
        MessChatOnlineMsg messToSend = new MessChatOnlineMsg(mConfig, toUserId, message, chatRoomId);
        byte response[] = messToSend.getOutput();
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        response = process.newEncrypt(response);
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = receiver.getUserIp();
        sendTCP.decryptedString = messToSend.getString();
        sendTCP.destUid = receiver.getUid();
        sendTCP.msgID = msgID;
        sendTCP.executeOnExecutor(executor, response);

    }

    /**
     * The receiver must be stored, since its uid and IP are read without a check. The local record
     * and the chat's last message are written before the send task starts, so they exist whatever
     * the asynchronous send later does. The same msgID is used for the stored record and the send
     * task.
     */
    void sendMessage(String toUserId, String message) {
        User receiver = mRepo.userRepo.getUserByUid(toUserId);
        String msgID = Smalfun.randMsgID();
        SendTCPData sendTCP = new SendTCPData();
        MessOnlineMsg messToSend = new MessOnlineMsg(mConfig, receiver.getUid(), message, receiver.getUserIp(), msgID);
        String line = messToSend.getOnlineMsg();
        byte response[] = messToSend.getOutput();
        writeOutgoingMessage(toUserId, message, msgID, ProtocolStrings.SIMPLE_CHAT_INT);
        setLastMessageForChat(toUserId, message);
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        response = process.newEncrypt(response);
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = receiver.getUserIp();
        sendTCP.decryptedString = line;
        sendTCP.destUid = receiver.getUid();
        sendTCP.msgID = msgID;
        sendTCP.executeOnExecutor(executor, response);
    }

    /**
     * Uses the contact's stored IP and uid.
     */
    void sendTCPRequestUserInfoToUser(User rosterItem) {
        sendTCPRequestUserInfoToIP(rosterItem.getUserIp(), rosterItem.getUid());
    }

    /**
     * Requests a profile from one address. Unlike chat sends, no msgID is set on the task.
     */
    void sendTCPRequestUserInfoToIP(String userIp, String destUID) {
        MessRequestUserInfo messToSend = new MessRequestUserInfo(mConfig, destUID);
        String line = messToSend.getRequest();
        byte response[] = messToSend.getOutput();
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        response = process.newEncrypt(response);
        SendTCPData sendTCP = new SendTCPData();
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = userIp;
        sendTCP.decryptedString = line;
        sendTCP.destUid = destUID;
        sendTCP.executeOnExecutor(executor, response);
    }

    /**
     * Sends the room info packet for roomID straight to ipAddress, without looking up a stored
     * contact.
     */
    void sendRoomResponse(String uid, String roomID, String ipAddress) {
        MessChatRoomGetInfo request = new MessChatRoomGetInfo(mConfig, uid, roomID);
        String message = request.getString();
        byte[] data = request.getOutput();
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        data = process.newEncrypt(data);
        SendTCPData sendTCP = new SendTCPData();
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = ipAddress;
        sendTCP.decryptedString = message;
        sendTCP.destUid = uid;
        sendTCP.executeOnExecutor(executor, data);
    }

    /**
     * A notification is raised only while message notifications are enabled in the configuration.
     */
    void showNotification(String senderUid, String message, String messageId) {
        if (mConfig.playSoundRingtoneForMSG)
            NotificationUtilsManager.createNotification(context, senderUid, message, messageId, false);
    }

    /**
     * A file-transfer notification passes no text, and the transfer's session id takes the
     * message-id slot.
     */
    void showFileTransferNotification(String senderUid, String sessionId) {
        if (mConfig.playSoundRingtoneForFileTransfer)
            NotificationUtilsManager.createNotification(context, senderUid, null, sessionId, false);
    }

    void changeDisplayNameForUser(String uid, String name) {
        setAliasNameToUserByUID(uid, name);
    }

    /**
     * Updates presence for a stored contact; the user lookup is not null-checked. When the chat
     * has entries, the list line is the newest entry's text; otherwise it is the status label.
     * Either way, the value must be a numeric code.
     */
    void setStatusToUser(String uid, String status) {
        User user = mRepo.userRepo.getUserByUid(uid);
        List<MsgAndFT> result = mRepo.leRepo.getMessagesForChatRoomId(uid);
        if (result != null) {
            int size = result.size();
            if (size < 1)
                user.setLastMessage(convertNumStatusToText(status));
            else {
                // The list is read oldest first, so the last index is the newest entry, and it is
                // read as a Message.
                MsgAndFT last = result.get(size - 1);
                user.setLastMessage(((Message) last).getMessage());
            }
        }
        // status must be numeric, or Integer.valueOf throws after the last message has already been
        // changed in memory.
        user.setIntStatusMode(Integer.valueOf(status));
        // Returning to the normal status clears any custom status text.
        if (status.equals(ProtocolStrings.PH_ADD_NORMAL)) user.setStringStatusMessage("");
        mRepo.userRepo.updateUser(user);
    }

    /**
     * Works for rooms too, since a room is stored as a user row under its room id; the row must
     * exist.
     */
    private void setLastMessageForChat(String uid, String message) {
        User user = mRepo.userRepo.getUserByUid(uid);
        user.setLastMessage(message);
        mRepo.userRepo.updateUser(user);
    }

    void addNewGroup(String groupName) {
        Group group = new Group(groupName);
        mRepo.groupRepo.createGroup(group);
    }

    /**
     * Rebuilds the UDP address table from scratch in a fixed order: clear it, add own IP, add a
     * broadcast address per IPv4 interface, add configured entries, then add each online contact's
     * IP. If no interface list is available, only the main interface's broadcast is added.
     */
    void fillRealmTableIPForUDP() {
        dropTableIP();
        InterfaceAddress myEthInterface = Smalfun.getMyInterfaceAddress();
        fillSelfAddress(myEthInterface);
        List<InterfaceAddress> mySubnets = Smalfun.getAllIpV4InterfaceAddress();
        if (mySubnets != null) fillAllBroadcasts(mySubnets);
        else fillBroadcastAddress(myEthInterface);
        fillFromSettings();
        fillFromOnlineUsers();
    }

    /**
     * Each call also rewrites mConfig's netmask, so after the loop the last interface's mask is
     * the one kept.
     */
    private void fillAllBroadcasts(List<InterfaceAddress> subnetsList) {
        for (InterfaceAddress subnet : subnetsList)
            fillBroadcastAddress(subnet);
    }

    private void fillBroadcastAddress(InterfaceAddress mySubnet) {
        String broadcast = "";
        if (mySubnet != null) {
            short pref = mySubnet.getNetworkPrefixLength();
            // A /32 prefix is a single host with no broadcast, so nothing is stored and the
            // netmask is left as it was.
            if (pref == 32) return;
            Smalfun.prefixLengthToNetmaskInt(pref);
            InetAddress generalHostAddress = mySubnet.getAddress();
            InetAddress mNetInetAddr = Smalfun.getIPv4LocalNetMask(generalHostAddress, pref);
            String netMask = mNetInetAddr.getHostAddress();
            mConfig.setNetMask(netMask);
            SubnetUtils subnetUtils = new SubnetUtils(generalHostAddress.getHostAddress() + "/" + pref);
            SubnetUtils.SubnetInfo info = subnetUtils.getInfo();
            broadcast = info.getBroadcastAddress();
        }
        IpAddress myBroadcastIP = new IpAddress(broadcast);
        mRepo.mIpRepo.createIpAddress(myBroadcastIP);
        Log.i(TAG, "myBroadcastIP= " + myBroadcastIP.getIpAddress());
    }

    /**
     * Empties the whole address table; only fillRealmTableIPForUDP calls it here, and refills the
     * table right after.
     */
    private void dropTableIP() {
        Log.i(TAG, "dropTableIP");
        mRepo.mIpRepo.dropIpAddressTable();
    }

    /**
     * With no interface, both mConfig's own IP and the stored entry are the empty string.
     */
    private void fillSelfAddress(InterfaceAddress myEthInterface) {
        Log.i(TAG, "fillSelfAddress");
        String myip = "";
        if (myEthInterface != null) myip = myEthInterface.getAddress().getHostAddress();
        mConfig.setMyIp(myip);
        IpAddress ip = new IpAddress(myip);
        mRepo.mIpRepo.createIpAddress(ip);
    }


    /**
     * Adds the last known IP of each contact that is neither offline nor a chat room; a null list
     * adds nothing.
     */
    private void fillFromOnlineUsers() {

        List<User> onlineUsers = mRepo.userRepo.getNotOfflineAndNotConversUsers();

        if (onlineUsers == null) return;
        for (User rosterItem : onlineUsers) {
            IpAddress ip = new IpAddress(rosterItem.getUserIp());
            mRepo.mIpRepo.createIpAddress(ip);
        }

    }

    /**
     * Configured entries may repeat or overlap, for example a range containing a listed single
     * address. The HashSet compares InetAddress values by address, so each address is stored once.
     */
    private void fillFromSettings() {
        List<InetAddress> ipListFromSettings = getIpListFromSettings();
        Set<InetAddress> withoutDuplicates = new HashSet<>(ipListFromSettings);
        for (InetAddress address : withoutDuplicates) {
            IpAddress ip = new IpAddress(address.getHostAddress());
            mRepo.mIpRepo.createIpAddress(ip);
        }
    }

    /**
     * row_ip_in_string holds comma-separated entries of three forms. "address/mask" adds the
     * broadcast address computed from both parts, "first-last" adds the addresses returned by
     * Smalfun.getIpRange, and anything else is resolved as a single host. An entry that fails to
     * resolve is logged and skipped, so one bad entry does not stop the rest.
     */
    private List<InetAddress> getIpListFromSettings() {
        List<InetAddress> mResultIpList = new ArrayList<>();
        String[] rows = mConfig.row_ip_in_string.split(",");
        for (String rowIP : rows) {
            // "/" is tested before "-", so an entry containing both is treated as the address/mask
            // form.
            if (rowIP.contains("/")) {
                String[] splitted = rowIP.split("/");
                try {
                    mResultIpList.add(Smalfun.getMyBroadcastAddress(InetAddress.getByName(splitted[0]),
                            InetAddress.getByName(splitted[1])));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (rowIP.contains("-")) {
                String[] splitted = rowIP.split("-");
                try {
                    ArrayList<InetAddress> sub = Smalfun.getIpRange(
                            InetAddress.getByName(splitted[0]),
                            InetAddress.getByName(splitted[1]));
                    for (int i = 0; i < sub.size(); i++)
                        mResultIpList.add(sub.get(i));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mResultIpList.add(InetAddress.getByName(rowIP));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
        return mResultIpList;
    }


    /**
     * Adds one address to the UDP table without clearing it; the next fillRealmTableIPForUDP
     * rebuild drops it unless one of the sources provides it again.
     */
    void addIpToUDPList(String ip) {
        IpAddress ipObj = new IpAddress(ip);
        mRepo.mIpRepo.createIpAddress(ipObj);
    }

    void delIpForUDP(String ip) {
        mRepo.mIpRepo.deleteIpAddressByString(ip);
    }

    /**
     * Sends a profile request to each contact that is neither offline nor a room; a null list
     * sends nothing.
     */
    void sendTCPRequestUserInfoToAll() {
        List<User> sendUsers = mRepo.userRepo.getNotOfflineAndNotConversUsers();
        if (sendUsers == null) return;
        for (User user : sendUsers) {
            sendTCPRequestUserInfoToIP(user.getUserIp(), user.getUid());
        }
    }

    /**
     * The uid row is uid plus the room's member row, with duplicates removed. The entry is
     * stored as a user under the room id, with status 4 ("Conversation") and isConversation true.
     */
    void addChatRoomToList(String uid, String chatRoomId, String usersIDRow) {
        // The conversations group is created on first use, and the group name falls back to the
        // resource string if the lookup still finds nothing. The room's display name is the group
        // label followed by the current date and time.
        checkIfExistConversationGroup();
        User user = new User(chatRoomId);
        String uidRow = uid + "," + usersIDRow;
        Group thisGroup = mRepo.groupRepo.getGroupByName(context.getString(R.string.conversations_group));
        user.setName(context.getString(R.string.conversations_group) + " " + Smalfun.getDateAndTime());
        user.setUidRow(Smalfun.removeDuplicateFromuidRow(uidRow));
        if (thisGroup != null) user.setGroupName(thisGroup.getName());
        else user.setGroupName(context.getString(R.string.conversations_group));
        user.setIntStatusMode(ProtocolStrings.PH_ADD_CONVERSATION_INT);
        String stringStatus = convertNumStatusToText(ProtocolStrings.PH_ADD_CONVERSATION);
        user.setStringStatusMessage(stringStatus);
        user.setLastMessage(stringStatus);
        user.setConversation(true);
        mRepo.userRepo.createUser(user);
    }

    /**
     * Rebuilds the room's member row without sendersId. For "a,b,c" with sender "b", the loop
     * yields "a,c," and the substring drops the trailing comma to give "a,c". The room row must
     * exist and keep at least one other member, because an empty result makes substring(0, -1)
     * throw.
     */
    void deleteUserFromChatRoom(String roomId, String sendersId) {
        User room = mRepo.userRepo.getUserByUid(roomId);
        String[] newRowArray = room.getUidRow().split(",");
        String rowWithoutSender = "";
        for (String uid : newRowArray) {
            if (!uid.equals(sendersId)) {
                rowWithoutSender += uid + ",";
            }
        }
        rowWithoutSender = rowWithoutSender.substring(0, rowWithoutSender.length() - 1);
        room.setUidRow(Smalfun.removeDuplicateFromuidRow(rowWithoutSender));
        mRepo.userRepo.updateUser(room);
    }

    /**
     * Replaces the whole member row with just the two given uids; any earlier members are dropped.
     */
    void updateChatRoomRowUsersID(String roomId, String myUid, String destUid) {
        String uidRow = myUid + "," + destUid;
        User room = mRepo.userRepo.getUserByUid(roomId);
        room.setUidRow(Smalfun.removeDuplicateFromuidRow(uidRow));
        mRepo.userRepo.updateUser(room);
    }

    /**
     * Lazily creates the conversations group that room entries belong to.
     */
    private void checkIfExistConversationGroup() {
        Group group = mRepo.groupRepo.getGroupByName(context.getString(R.string.conversations_group));
        if (group == null) createConversationGroup();
    }

    private void createConversationGroup() {
        Group group = new Group(context.getString(R.string.conversations_group));
        mRepo.groupRepo.createGroup(group);
    }

    /**
     * Read state is kept separately for text messages and file transfers, so both are marked.
     */
    void setAllMsgForUserAsRead(String uid) {
        mRepo.messageRepo.markMessagesFroUserAsRead(uid);
        mRepo.ftRepo.markMessagesFroUserAsRead(uid);
    }

    /**
     * Resets the unread counter on a stored user or room; the lookup is not null-checked.
     */
    void setNewNotReadMsgToZero(String uid) {
        User thisUser = mRepo.userRepo.getUserByUid(uid);
        thisUser.setNewNotReadMsg(0);
        mRepo.userRepo.updateUser(thisUser);
    }

    /**
     * Sends a leave packet to each uid in the room's row, one TCP task each. Unlike
     * sendChatRoomMessage, own uid is not skipped, so every listed uid needs a stored user record
     * for its IP.
     */
    void sendLeaveRoomMsg(String chatRoomId) {
        String uidRow = mRepo.userRepo.getUserByUid(chatRoomId).getUidRow();
        String[] usersInRoom = uidRow.split(",");
        for (String destUser : usersInRoom) {
            User receiver = mRepo.userRepo.getUserByUid(destUser);
            MessChatRoomLeave request = new MessChatRoomLeave(mConfig, destUser, chatRoomId);
            byte[] data = request.getOutput();
            String message = request.getString();
            NewAESImpl process = new NewAESImpl(mConfig.encoding);
            data = process.newEncrypt(data);
            SendTCPData sendTCP = new SendTCPData();
            sendTCP.mConfig = mConfig;
            sendTCP.ipDest = receiver.getUserIp();
            sendTCP.decryptedString = message;
            sendTCP.destUid = destUser;
            sendTCP.executeOnExecutor(executor, data);
        }
    }

    /**
     * Each listed uid receives the full row, so every recipient learns the whole membership. Each
     * uid must have a stored user for its IP.
     */
    void sendChatRoomCreate(String row, String chatRoom) {
        String[] users = row.split(",");
        for (String uid : users) {
            User user = mRepo.userRepo.getUserByUid(uid);
            MessChatRoomCreate messToSend = new MessChatRoomCreate(mConfig, uid, chatRoom, row);
            String plainXml = messToSend.getString();
            byte data[] = messToSend.getOutput();
            NewAESImpl process = new NewAESImpl(mConfig.encoding);
            data = process.newEncrypt(data);
            SendTCPData sendTCP = new SendTCPData();
            sendTCP.mConfig = mConfig;
            sendTCP.ipDest = user.getUserIp();
            sendTCP.decryptedString = plainXml;
            sendTCP.destUid = uid;
            sendTCP.executeOnExecutor(executor, data);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
     * non-activity context such as this service.
     */
    void openChatFragmentByChatID(String selecteduid) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(MainActivity.EXTRA_SELECTED_UID, selecteduid);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Order matters: the config takes the new random uid first, then the stored user row and all
     * messages move from the old uid to the new one. logon and getUserList run only after that, so
     * the packets they build from mConfig are built after the change.
     */
    void changeMyUid() {
        String oldUid = mConfig.uID;
        String newUid = Smalfun.generateRandomUid();
        mConfig.setUserID(newUid);
        changeUidInRealmUserDB(oldUid, newUid);
        changeUidInRealmMessageDB(oldUid, newUid);
        logon();
        getUserList();
    }

    private void changeUidInRealmMessageDB(String oldUid, String newUid) {
        mRepo.messageRepo.changeUidForAllMessages(oldUid, newUid);
    }

    /**
     * Expects a user record for oldUid, since it is dereferenced without a check. The uid is the
     * primary key, so the old row goes and the same record is stored under newUid.
     */
    private void changeUidInRealmUserDB(String oldUid, String newUid) {
        User user = mRepo.userRepo.getUserByUid(oldUid);
        mRepo.userRepo.deleteUserById(oldUid);
        user.setUid(newUid);
        mRepo.userRepo.createUser(user);
    }

    /**
     * Same steps as changeMyUid with a caller-chosen uid. Any existing row under newUid is deleted
     * first, so moving the own record to that primary key does not meet an old row.
     */
    void changeMyUidWithString(String newUid) {
        String oldUid = mConfig.uID;
        delUserFromRealmByUid(newUid);
        mConfig.setUserID(newUid);
        changeUidInRealmUserDB(oldUid, newUid);
        changeUidInRealmMessageDB(oldUid, newUid);
        logon();
        getUserList();
    }

    private void delUserFromRealmByUid(String newUid) {
        mRepo.userRepo.deleteUserById(newUid);
    }

    /**
     * A typing notice goes by UDP to one address only, not to the whole address table.
     */
    void sendUserTyping(String toUserId, String ipDest) {
        SendUDPDataToIP sendUdpData = new SendUDPDataToIP();
        sendUdpData.ipDest = ipDest;
        MessTyping messToSend = new MessTyping(mConfig, toUserId, ipDest);
        byte response[] = messToSend.getOutput();
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        response = process.newEncrypt(response);
        sendUdpData.executeOnExecutor(executor, response);
    }

    /**
     * Order: the quit broadcast is handed to the executor, contacts are marked offline locally,
     * then the service stops itself.
     */
    void exitFromApp() {
        sendExitMessageToAll();
        setStatusOfflineToAllUsers();
        shutdownService();
    }

    /**
     * For each contact that is neither offline nor a room: status offline, IP cleared, and list
     * line set to the newest chat entry or the "Offline" label. A null list changes nothing.
     */
    void setStatusOfflineToAllUsers() {
        List<User> allOnlineUsers = mRepo.userRepo.getNotOfflineAndNotConversUsers();
        if (allOnlineUsers == null) return;
        for (User user : allOnlineUsers) {
            user.setIntStatusMode(ProtocolStrings.PH_ADD_OFFLINE_INT);
            user.setUserIp("");
            List<MsgAndFT> result = mRepo.leRepo.getMessagesForChatRoomId(user.getUid());
            if (result != null) {
                int size = result.size();
                if (size < 1)
                    user.setLastMessage(convertNumStatusToText(ProtocolStrings.PH_ADD_OFFLINE));
                else {
                    MsgAndFT last = result.get(size - 1);
                    user.setLastMessage(((Message) last).getMessage());
                }
            }
            mRepo.userRepo.updateUser(user);
        }
    }

    /**
     * Works only when context is the WorkService instance; any other context throws
     * ClassCastException here.
     */
    private void shutdownService() {
        ((WorkService) context).stopSelf();
    }

    /**
     * messageId is the id of a stored message. Its text is resent under the same id, so that the
     * recipient's stop-forwarding receipt marks the stored message delivered.
     */
    void sendOfflineMessage(String destUid, String messageId) {
        // The stored message is dereferenced without a check, so messageId must exist. writeLocal
        // is false because the text is already stored.
        User sendUser = mRepo.userRepo.getUserByUid(destUid);
        String message = mRepo.messageRepo.getMessageById(messageId).getMessage();
        sendOfflineMessage(sendUser, message, false, messageId);
    }

    /**
     * A fresh random id serves both the local record and the payload's message id.
     */
    void sendOfflineMessage(User destUser, String message, boolean writeLocal) {
        sendOfflineMessage(destUser, message, writeLocal, Smalfun.randMsgID());
    }

    /**
     * The recipient is offline, so the message goes to every contact currently online, to hold and
     * forward later. The payload carries messageID, the timestamp and destUser's name. Each
     * relay's TCP task gets its own random msgID, separate from messageID.
     */
    void sendOfflineMessage(User destUser, String message, boolean writeLocal, String messageID) {
        String line;
        NewAESImpl process;
        SendTCPData sendTCP;
        List<User> onlineUsers = mRepo.userRepo.getNotOfflineAndNotConversUsers();
        // Whole epoch seconds as text: 1,700,000,000,123 ms gives "1700000000".
        String timeStampValue = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        TimeZone tz = TimeZone.getDefault();
        // The offset includes the zone's DST savings only while DST is in effect now. Example:
        // 1,000,000 s, raw offset +7,200,000 ms and DST in effect (3,600,000 ms) give 10,800 s, so
        // the value sent is 1,010,800.
        int offset = tz.getOffset(System.currentTimeMillis());
        Long offsetLong = Long.valueOf(offset) / 1000;
        timeStampValue = String.valueOf(Long.valueOf(timeStampValue) + offsetLong);
        // With writeLocal, the message is stored as an outgoing one-to-one message and shown as
        // the chat's last line before any relay send starts.
        if (writeLocal) {
            writeOutgoingMessage(destUser.getUid(), message, messageID, ProtocolStrings.SIMPLE_CHAT_INT);
            setLastMessageForChat(destUser.getUid(), message);
        }
        for (User receiver : onlineUsers) {
            String msgID = Smalfun.randMsgID();
            sendTCP = new SendTCPData();
            MessSendOfflineMsg messToSend = new MessSendOfflineMsg
                    (mConfig, destUser.getUid(), receiver.getUid(), message, messageID, timeStampValue, destUser.getName());
            line = messToSend.getString();
            byte response[] = messToSend.getOutput();
            process = new NewAESImpl(mConfig.encoding);
            response = process.newEncrypt(response);
            sendTCP.mConfig = mConfig;
            sendTCP.ipDest = receiver.getUserIp();
            sendTCP.decryptedString = line;
            sendTCP.destUid = receiver.getUid();
            sendTCP.msgID = msgID;
            sendTCP.executeOnExecutor(executor, response);
        }
    }

    /**
     * Stores a message held for another user, to forward when toUserId shows up online.
     * messageType later chooses the single or mass forward format.
     */
    void writeOfflineMessage(String toUserId, String fromUserId, String messageId, String timeStamp, String userName, String message, String messageType) {
        OfflineMessageForForwarding forwardMessage = new OfflineMessageForForwarding(
                toUserId, fromUserId, messageId, timeStamp, userName, message, messageType);
        mRepo.mOfflineRepo.writeOfflineMessage(forwardMessage);
    }

    /**
     * For each queued message for uid, the packet is built by type and handed to the executor, and
     * then the queued entry is deleted. Deletion does not wait for the asynchronous send to
     * finish. The repository must return a list, since isEmpty is called on it.
     */
    void checkOfflineMessageForUser(String uid) {
        List<OfflineMessageForForwarding> offlineMessageList = mRepo.mOfflineRepo.getOfflineMessagesForUserId(uid);
        if (offlineMessageList.isEmpty()) return;
        for (OfflineMessageForForwarding forwarding : offlineMessageList) {
            if (forwarding.getType().equals(ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE))
                forwardOfflineMessageToDestUser(forwarding);
            else forwardOfflineMassMessageToDestUser(forwarding);
            mRepo.mOfflineRepo.deleteOfflineMessageById(forwarding.getMessageId());
        }
    }

    /**
     * Rebuilds the original sender, name, message id and timestamp into a forward packet; only the
     * transport msgID is new. The receiver must be stored for its IP.
     */
    private void forwardOfflineMessageToDestUser(OfflineMessageForForwarding forwarding) {
        byte data[];
        String line;
        User receiver = mRepo.userRepo.getUserByUid(forwarding.getToUserId());
        String msgID = Smalfun.randMsgID();
        SendTCPData sendTCP = new SendTCPData();
        MessForwardOfflineMsg messToSend = new MessForwardOfflineMsg(mConfig, forwarding.getToUserId(),
                forwarding.getMessage(), forwarding.getFromUserId(), forwarding.getUserName(), forwarding.getMessageId(), forwarding.getTimeStamp());
        line = messToSend.getForwardOfflineMsg();
        data = messToSend.getOutput();
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        data = process.newEncrypt(data);
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = receiver.getUserIp();
        sendTCP.decryptedString = line;
        sendTCP.destUid = receiver.getUid();
        sendTCP.msgID = msgID;
        sendTCP.executeOnExecutor(executor, data);

    }

    /**
     * Clears the respond flag of every non-room contact; getUserList calls this before
     * broadcasting, so only later replies set the flag again.
     */
    private void setRespondFlagToFalseToAllUsers() {
        List<User> users = mRepo.userRepo.getNotConversUsers();
        if (users == null) return;
        for (User user : users) {
            user.setUserRespondToLastRL(false);
            mRepo.userRepo.updateUser(user);
        }
    }

    /**
     * Called when a contact answers; unknown uids are ignored.
     */
    void setRespondFlagToUser(String fromWho) {
        User user = mRepo.userRepo.getUserByUid(fromWho);
        if (user != null) {
            user.setUserRespondToLastRL(true);
            mRepo.userRepo.updateUser(user);
        }
    }

    /**
     * Mass-message variant of forwardOfflineMessageToDestUser, with the same fields and a
     * different packet type.
     */
    private void forwardOfflineMassMessageToDestUser(OfflineMessageForForwarding forwarding) {
        byte data[];
        String line;
        User receiver = mRepo.userRepo.getUserByUid(forwarding.getToUserId());
        String msgID = Smalfun.randMsgID();
        SendTCPData sendTCP = new SendTCPData();
        MessForwardOfflineMassMsg messToSend = new MessForwardOfflineMassMsg(mConfig, forwarding.getToUserId(),
                forwarding.getMessage(), forwarding.getFromUserId(), forwarding.getUserName(), forwarding.getMessageId(), forwarding.getTimeStamp());
        line = messToSend.getForwardOfflineMsg();
        data = messToSend.getOutput();
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        data = process.newEncrypt(data);
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = receiver.getUserIp();
        sendTCP.decryptedString = line;
        sendTCP.destUid = receiver.getUid();
        sendTCP.msgID = msgID;
        sendTCP.executeOnExecutor(executor, data);
    }

    void deleteOfflineMessage(String messageId) {
        mRepo.mOfflineRepo.deleteOfflineMessageById(messageId);
    }

    /**
     * Forwards one relayed message at once instead of queueing it. Only TPH_SEND_MESSAGE_OFFLINE
     * selects the single format; any other type is sent in mass format. The receiver must be
     * stored for its IP.
     */
    void forwardOfflineMessage(String toUserId, String fromUserId, String messageId, String timeStamp, String userName, String message, String messageType) {
        String line;
        byte data[];
        User receiver = mRepo.userRepo.getUserByUid(toUserId);
        String msgID = Smalfun.randMsgID();
        SendTCPData sendTCP = new SendTCPData();

        if (messageType.equals(ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE)) {
            MessForwardOfflineMsg messToSend = new MessForwardOfflineMsg
                    (mConfig, toUserId, message, fromUserId, userName, messageId, timeStamp);
            line = messToSend.getForwardOfflineMsg();
            data = messToSend.getOutput();
        } else {
            MessForwardOfflineMassMsg messToSend = new MessForwardOfflineMassMsg
                    (mConfig, toUserId, message, fromUserId, userName, messageId, timeStamp);
            line = messToSend.getForwardOfflineMsg();
            data = messToSend.getOutput();
        }
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        data = process.newEncrypt(data);
        sendTCP.mConfig = mConfig;
        sendTCP.ipDest = receiver.getUserIp();
        sendTCP.decryptedString = line;
        sendTCP.destUid = receiver.getUid();
        sendTCP.msgID = msgID;
        sendTCP.executeOnExecutor(executor, data);

    }

    /**
     * Announces this client to every address reached by the UDP broadcast path.
     */
    void logon() {
        byte[] mess = new MessLogin(mConfig).getOutput();
        sendUdpToAll(mess);
    }

    /**
     * Starts one presence round: clear the respond flags, broadcast the request, and schedule the
     * check. Replies within 7000 ms set flags back; users still unflagged then are marked offline.
     */
    void getUserList() {
        setRespondFlagToFalseToAllUsers();
        byte[] mess = new MessGetUserList(mConfig).getOutput();
        sendUdpToAll(mess);
        setTimerForCheckRespondForRL();
    }

    void sendChangeStatus() {
        byte[] changeStatusMess = new MessChangeStatus(mConfig).getOutput();
        sendUdpToAll(changeStatusMess);
    }

    /**
     * The packet is built from mConfig and the old name, so the new name must already be in
     * mConfig when this is called.
     */
    void sendChangeDisplayName(String oldName, String newName) {
        byte[] changeDisplayName = new MessChangeName(mConfig, oldName).getOutput();
        sendUdpToAll(changeDisplayName);
    }

    private void sendExitMessageToAll() {
        byte[] mess = new MessQuit(mConfig).getOutput();
        sendUdpToAll(mess);
    }

    /**
     * Broadcasts that the offline message msgID needs no more forwarding, so holders can drop
     * their copies.
     */
    void sendStopOffline(String msgID) {
        byte[] stopOffile = new MessStopOfflineMsg(mConfig, msgID).getOutput();
        sendUdpToAll(stopOffile);
    }

    /**
     * Every broadcast is encrypted with the configured key first, and a new SendUDPData task,
     * given the repository, sends it on the shared executor.
     */
    private void sendUdpToAll(byte[] message) {
        SendUDPData sendUdpData = new SendUDPData(mRepo);
        NewAESImpl process = new NewAESImpl(mConfig.encoding);
        byte[] response = process.newEncrypt(message);
        sendUdpData.executeOnExecutor(executor, response);
    }

    void setTimerForCheckRespondForRL() {
        // Handler on the main looper, so checkRespondFlag and its database calls run on the main
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                checkRespondFlag();
            }
        }, checkRespondForRLInterval);
    }

    /**
     * The runnable reschedules itself after each refresh, so one call repeats every 360000 ms with
     * no stop. Each further call starts another independent chain.
     */
    void setTimerForRefreshList() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                getUserList();
                setTimerForRefreshList();
            }
        }, refreshListInterval);
    }

    /**
     * Any non-room contact whose flag is still false is set to offline through setStatusToUser.
     * That method parses PH_ADD_OFFLINE with Integer.valueOf, so the constant must be numeric
     * text.
     */
    private void checkRespondFlag() {
        List<User> users = mRepo.userRepo.getNotConversUsers();
        if (users == null) return;
        for (User user : users) {
            if (!user.isUserRespondToLastRL()) setStatusToUser(user.getUid(), ProtocolStrings.PH_ADD_OFFLINE);
        }
    }

    void deleteMessageFromDB(String msgID) {
        mRepo.messageRepo.deleteMessageById(msgID);
    }

    public void sendFile(String destUID, String destIp, ArrayList<Uri> filesList) {
        // SendFile is configured through public fields and started with no parameters, so all
        // fields must be set before executeOnExecutor.
        SendFile sendFile = new SendFile();
        sendFile.mConfig = mConfig;
        sendFile.destUserID = destUID;
        sendFile.destIp = destIp;
        sendFile.filesList = filesList;
        sendFile.executeOnExecutor(executor);
    }

    /**
     * Records a newly received transfer as an in-progress chat entry keyed by session id. The
     * session id is added to WorkService.listOfFT, and writeFileTransferState removes it when the
     * transfer finishes.
     */
    public void writeIncomingFileTransfer(FileTransferReceiver.FirstHeaderIncoming headerPacket, File folderWithFiles) {

        WorkService.listOfFT.add(headerPacket.getSESSID());

        long currentTimeMillis = System.currentTimeMillis();
        int isConversation;
        String chatRoomId;
        // CHATROOM_ID "0" means a one-to-one transfer, filed under the sender uid; any other value
        // files it under that room id.
        if (!headerPacket.getCHATROOM_ID().equals("0")) isConversation = ProtocolStrings.CONVERSATION_INT;
        else isConversation = ProtocolStrings.SIMPLE_CHAT_INT;
        if (isConversation == ProtocolStrings.SIMPLE_CHAT_INT) {
            chatRoomId = headerPacket.getFROM_ID();
        } else {
            chatRoomId = headerPacket.getCHATROOM_ID();
        }
        FileTransfer incomingFileTransfer = new FileTransfer();
        incomingFileTransfer.setUserId(headerPacket.getFROM_ID());
        incomingFileTransfer.setOriginalSenderName(headerPacket.getFROM_USERNAMEDISPLAY());
        incomingFileTransfer.setMessageId(headerPacket.getSESSID());
        incomingFileTransfer.setMessageType(ProtocolStrings.MESSAGE_TYPE_FILE_MESSAGE);
        incomingFileTransfer.setIsIncoming(ProtocolStrings.INCOMING);
        incomingFileTransfer.setReceivedTime(currentTimeMillis);
        incomingFileTransfer.setDeliveryStatus(ProtocolStrings.DS_NEW);
        incomingFileTransfer.setIsConversation(isConversation);
        incomingFileTransfer.setChatRoomId(chatRoomId);
        incomingFileTransfer.setIsMass(headerPacket.getISMASSFT());
        incomingFileTransfer.setFilesNumber(headerPacket.getFileNumber());
        incomingFileTransfer.setFilesTotalSize(headerPacket.getFILES_TOTALSIZE());
        incomingFileTransfer.setTransferState(ProtocolStrings.FT_STATE_InProgress);
        incomingFileTransfer.setFolderPath(folderWithFiles.getPath());
        mRepo.ftRepo.writeFileTransfer(incomingFileTransfer);
    }

    /**
     * Outgoing transfers are always recorded as one-to-one and single, keyed by session id and
     * tracked in listOfFT. The header's count and size strings must be numeric, or parsing throws
     * before the write.
     */
    public void writeOutgoingFileTransfer (SendFile.FileSendRequest headerPacket) {

        WorkService.listOfFT.add(headerPacket.getSESSID());

        long currentTimeMillis = System.currentTimeMillis();
        String toUserId = headerPacket.getTO_USER();
        FileTransfer outgoingFileTransfer = new FileTransfer();
        outgoingFileTransfer.setUserId(headerPacket.getTO_USER());
        outgoingFileTransfer.setOriginalSenderName(headerPacket.getFROM_USERNAMEDISPLAY());
        outgoingFileTransfer.setMessageId(headerPacket.getSESSID());
        outgoingFileTransfer.setMessageType(ProtocolStrings.MESSAGE_TYPE_FILE_MESSAGE);
        outgoingFileTransfer.setIsIncoming(ProtocolStrings.OUTGOING);
        outgoingFileTransfer.setReceivedTime(currentTimeMillis);
        outgoingFileTransfer.setDeliveryStatus(ProtocolStrings.DS_NEW);
        outgoingFileTransfer.setIsConversation(ProtocolStrings.SIMPLE_CHAT_INT);
        outgoingFileTransfer.setChatRoomId(toUserId);
        outgoingFileTransfer.setIsMass(ProtocolStrings.IS_SINGLE_MESSAGE);
        outgoingFileTransfer.setFilesNumber(Integer.valueOf(headerPacket.getFILES_NUMBER()));
        outgoingFileTransfer.setFilesTotalSize(Long.valueOf(headerPacket.getFILES_TOTALSIZE()));
        outgoingFileTransfer.setProgress(0);
        outgoingFileTransfer.setTransferState(ProtocolStrings.FT_STATE_InProgress);
        mRepo.ftRepo.writeFileTransfer(outgoingFileTransfer);
    }

    /**
     * Looks up the transfer by id and direction, since one id can have both an incoming and an
     * outgoing row. The row must exist, and writeFileTransfer stores it back with the new
     * progress.
     */
    public void writeUpdateFileTransferProgress (int progress, String msgID, int isIncoming) {
        FileTransfer fileTransfer = mRepo.ftRepo.getFTByIdAndDirection(msgID, isIncoming);
        fileTransfer.setProgress(progress);
        mRepo.ftRepo.writeFileTransfer(fileTransfer);
    }

    /**
     * Applies a presence packet carrying name, numeric status and host, and marks the contact as
     * having answered. The list line becomes the newest chat entry's text, or the status label
     * when the chat is empty. Unknown uids are ignored.
     */
    public void writeUserNameStatusIpAndResponseFlag(String fromWho, String userName, String userStatus, String host) {
        User userFromDB = mRepo.userRepo.getUserByUid(fromWho);
        if (userFromDB != null) {
            userFromDB.setName(userName);
            userFromDB.setIntStatusMode(Integer.valueOf(userStatus));
            userFromDB.setUserIp(host);
            userFromDB.setUserRespondToLastRL(true);
            List<MsgAndFT> result = mRepo.leRepo.getMessagesForChatRoomId(fromWho);
            if (result != null) {
                int size = result.size();
                if (size < 1)
                    userFromDB.setLastMessage(convertNumStatusToText(userStatus));
                else {
                    MsgAndFT last = result.get(size - 1);
                    userFromDB.setLastMessage(((Message) last).getMessage());
                }
            }
            mRepo.userRepo.updateUser(userFromDB);
        }
    }

    /**
     * Like writeUserNameStatusIpAndResponseFlag, but the stored status and list line are left
     * unchanged.
     */
    public void writeUserNameIpAndResponseFlag(String fromWho, String userName,  String host) {
        User userFromDB = mRepo.userRepo.getUserByUid(fromWho);
        if (userFromDB != null) {
            userFromDB.setName(userName);
            userFromDB.setUserIp(host);
            userFromDB.setUserRespondToLastRL(true);
            mRepo.userRepo.updateUser(userFromDB);
        }
    }

    /**
     * Like writeUserNameStatusIpAndResponseFlag, but the stored name is left unchanged; userStatus
     * must be numeric.
     */
    public void writeUserStatusIpAndResponseFlag (String fromWho, String userStatus, String host) {
        User userFromDB = mRepo.userRepo.getUserByUid(fromWho);
        if (userFromDB != null) {
            userFromDB.setIntStatusMode(Integer.valueOf(userStatus));
            userFromDB.setUserIp(host);
            userFromDB.setUserRespondToLastRL(true);
            List<MsgAndFT> result = mRepo.leRepo.getMessagesForChatRoomId(fromWho);
            if (result != null) {
                int size = result.size();
                if (size < 1)
                    userFromDB.setLastMessage(convertNumStatusToText(userStatus));
                else {
                    MsgAndFT last = result.get(size - 1);
                    userFromDB.setLastMessage(((Message) last).getMessage());
                }
            }
            mRepo.userRepo.updateUser(userFromDB);
        }
    }

    public void writeFileTransferState (String fileTransferId, int newTransferState, int isIncoming) {
        FileTransfer fileTransfer = mRepo.ftRepo.getFTByIdAndDirection(fileTransferId, isIncoming);
        fileTransfer.setTransferState(newTransferState);
        // Only FT_STATE__Finished forces progress to 100 and removes the session from
        // WorkService.listOfFT; every other state keeps the entry listed.
        if (newTransferState == ProtocolStrings.FT_STATE__Finished) {
            fileTransfer.setProgress(100);
            WorkService.listOfFT.remove(fileTransferId);
        }
        mRepo.ftRepo.writeFileTransfer(fileTransfer);
    }
    /**
     * Recounts unread items from the database instead of adding one: 2 unread messages and 1
     * unread transfer store 3. An unknown uid changes nothing, and both repository lists must be
     * non-null.
     */
    public void setLastMessageAndIncrementMsgCount(String uid, String lastMessage) {
        User user = mRepo.userRepo.getUserByUid(uid);
        if (user == null) return;
        List<Message> messages = mRepo.messageRepo.getNotReadMessages(uid);
        List<FileTransfer> fileTranfers = mRepo.ftRepo.getNotReadFT(uid);
        int quantityNewMessages = messages.size() + fileTranfers.size();
        if (quantityNewMessages != 0)
            user.setNewNotReadMsg(quantityNewMessages);
        else user.setNewNotReadMsg(0);
        user.setLastMessage(lastMessage);
        mRepo.userRepo.updateUser(user);
    }

}
