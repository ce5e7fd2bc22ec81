/*
 * Routes application events from the greenrobot EventBus to a WorkMeneger, which handles the user
 * list, messages, chat rooms and file transfers. onCreate registers the service on the bus and
 * creates notification channels, entering the foreground on API 26 and above. It then builds a
 * WorkMeneger and a ProtocolMessegeReceiver from the inherited mConfig and mRepo, and calls logon,
 * setTimerForRefreshList and setStatusOfflineToAllUsers in that order. Most @Subscribe handlers
 * read the fields of one event class and pass them to the WorkMeneger. A few do their own work
 * first: encrypting and sending a UDP answer, shifting offline timestamps by the time zone and
 * skipping stored IDs, or choosing the key for room notifications. Four handlers are synchronized,
 * so on one service instance they never run at the same time as one another.
 */
package com.norbevo.softroslanmessenger.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.asyncTasks.SendUDPDataToIP;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventAddNewGroup;
import com.norbevo.softroslanmessenger.eventBus.EventAddRosterItem;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMessageDeliveryStatus;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMyUid;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMyUidByUserInput;
import com.norbevo.softroslanmessenger.eventBus.EventChatRoomMsg;
import com.norbevo.softroslanmessenger.eventBus.EventChatRoomResponse;
import com.norbevo.softroslanmessenger.eventBus.EventCheckMessegForUser;
import com.norbevo.softroslanmessenger.eventBus.EventDeleteMessageFromDBByID;
import com.norbevo.softroslanmessenger.eventBus.EventDeleteOfflineMessege;
import com.norbevo.softroslanmessenger.eventBus.EventExitFromApp;
import com.norbevo.softroslanmessenger.eventBus.EventForwardOfflineMessageToOnlineUser;
import com.norbevo.softroslanmessenger.eventBus.EventJoinRoom;
import com.norbevo.softroslanmessenger.eventBus.EventLeaveRoom;
import com.norbevo.softroslanmessenger.eventBus.EventNewFileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventNotifyUserIn;
import com.norbevo.softroslanmessenger.eventBus.EventOutgoingFileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventRecordUserInfo;
import com.norbevo.softroslanmessenger.eventBus.EventRenameRosterItem;
import com.norbevo.softroslanmessenger.eventBus.EventSendChangeDisplayName;
import com.norbevo.softroslanmessenger.eventBus.EventSendChangeStatus;
import com.norbevo.softroslanmessenger.eventBus.EventSendChatRoomCreate;
import com.norbevo.softroslanmessenger.eventBus.EventSendChatRoomMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendFile;
import com.norbevo.softroslanmessenger.eventBus.EventSendLeaveRoom;
import com.norbevo.softroslanmessenger.eventBus.EventSendMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendOfflineMessageWithId;
import com.norbevo.softroslanmessenger.eventBus.EventSendRequestList;
import com.norbevo.softroslanmessenger.eventBus.EventSendRoomResponse;
import com.norbevo.softroslanmessenger.eventBus.EventSendStopOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToAll;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToIP;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSendUDPAnswerToIP;
import com.norbevo.softroslanmessenger.eventBus.EventSendUDPRequestList;
import com.norbevo.softroslanmessenger.eventBus.EventSendUiAndRl;
import com.norbevo.softroslanmessenger.eventBus.EventSendUserTyping;
import com.norbevo.softroslanmessenger.eventBus.EventSetAliasNameToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSetAllMsgForUserAsRead;
import com.norbevo.softroslanmessenger.eventBus.EventSetFTState;
import com.norbevo.softroslanmessenger.eventBus.EventSetFileTransferState;
import com.norbevo.softroslanmessenger.eventBus.EventSetNewNotReadMsgToZero;
import com.norbevo.softroslanmessenger.eventBus.EventSetOfflineStatusToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSetRespondFlagToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSetRosterItemIP;
import com.norbevo.softroslanmessenger.eventBus.EventSetStatusToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSetUserNameIpAndResponseFlag;
import com.norbevo.softroslanmessenger.eventBus.EventSetUserNameStatusIpAndResponseFlag;
import com.norbevo.softroslanmessenger.eventBus.EventSetUserStatusIpAndResponseFlag;
import com.norbevo.softroslanmessenger.eventBus.EventStartTimerAfterRL;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateFileTransferProgress;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateIpTable;
import com.norbevo.softroslanmessenger.eventBus.EventWriteNewIncomingOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventWriteOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventRedrawChatNavigationDrover;
import com.norbevo.softroslanmessenger.other.NotificationUtilsManager;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.other.mess.udp.MessUdpAnswer;
import com.norbevo.softroslanmessenger.other.utils.ObservableArrayListStrings;

import java.util.ArrayList;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * mConfig and mRepo are read here without being declared, so both come from GenericService; they
 * are first used in onCreate after super.onCreate() has run.
 */
public class WorkService extends GenericService {

    public static final String TAG = WorkService.class.getSimpleName();
    /**
     * Built in onCreate after the service has registered on the bus; the handlers below delegate
     * their work to it.
     */
    private WorkMeneger workMeneger;
    /**
     * In this class it is used only by the EventSetFTState handler, which passes the start flag on
     * to it.
     */
    private ProtocolMessegeReceiver protocolMessegeReceiver;

    private ServiceNotification mServiceNotification = null;

    /**
     * Being static, the list belongs to the class rather than to one service instance and is
     * reachable without a reference to the running service.
     */
    public  static  ObservableArrayListStrings listOfFT = new ObservableArrayListStrings();

    /**
     * Channel registered in createNotificationChannels with default importance and the message
     * sound.
     */
    public static final String MESSAGE_CHANNEL_ID = "norbevo_message";

    /**
     * Channel used for the foreground notification, registered with high importance and the online
     * sound.
     */
    public static final String MAIN_CHANNEL_ID = "norbevo";
    public static final String MAIN_CHANNEL_NAME = "Application work in background";

    public static final String MESSAGE_CHANNEL_NAME = "This channel use for new incoming messages";
    /**
     * The ID must stay nonzero, because startForeground rejects an ID of 0.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 2147483;


    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with the unregister call in onDestroy; from here on the bus can call the handlers
        // below, on whichever thread posts each event, since they use the default posting thread
        // mode.
        EventBus.getDefault().register(this);
        // Channels are created before anything is posted on them, and on API 26+ this call also
        // puts the service in the foreground.
        createNotificationChannels();
        mServiceNotification = ServiceNotification.getInstance();
        // The WorkMeneger must exist before fillRealmTableIPForUDP, which only delegates to it,
        // and before the start-up calls below.
        workMeneger = new WorkMeneger(mConfig, WorkService.this, mRepo);
        fillRealmTableIPForUDP();
        protocolMessegeReceiver = new ProtocolMessegeReceiver(mConfig, mRepo);

        // Start-up sequence: logon, the refresh timer, then offline status for all users; the same
        // logon call runs again on EventSendUiAndRl.
        workMeneger.logon();
        workMeneger.setTimerForRefreshList();
        workMeneger.setStatusOfflineToAllUsers();

        Log.i(TAG, "onCreate finish");
    }

    /**
     * On API 26 and above, creates the main and message channels, each with its own raw-resource
     * sound, and calls startForeground with a blank notification on the main channel. Below API 26
     * it does nothing, so the service does not enter the foreground there.
     */
    private void createNotificationChannels(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            mChannel = new NotificationChannel(MAIN_CHANNEL_ID, MAIN_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            Uri notificationSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.online);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // Once a channel exists, calling createNotificationChannel again with the same ID does
            // not change its sound or importance, so edits to these settings only reach devices
            // where the channel has not yet been created.
            mChannel.setSound(notificationSound, audioAttributes);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);


            // Reuses the same audio attributes, so both channels play their sound as a
            // notification sonification.
            mChannel = new NotificationChannel(MESSAGE_CHANNEL_ID, MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.message), audioAttributes);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);

            // The notification carries no title or text; here it is built only to be passed to
            // startForeground.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, MAIN_CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .setAutoCancel(true);

            Notification notification = builder.build();

            // Notification ID cannot be 0.
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Delegates to the WorkMeneger; called once from onCreate and again on each
     * EventUpdateIpTable.
     */
    private void fillRealmTableIPForUDP() {
       workMeneger.fillRealmTableIPForUDP();
    }

    /**
     * Work reaches this service through the EventBus handlers below, not through intents.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // do nothing
    }

    /**
     * Returns START_STICKY whether or not an intent is given. If the system kills the process, it
     * recreates the service and later calls onStartCommand with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            return START_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed service and go on calling
        // its handlers.
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "onDestroy.");
    }

    /**
     * Returns the active network's info from ConnectivityManager, or null when no network is
     * active.
     */
    private NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * True only when an active network exists and is fully connected; a null result from
     * getNetworkInfo gives false.
     */
    private boolean networkConnected() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Looser than networkConnected: a network that is still connecting also counts.
     */
    private boolean networkConnectedOrConnecting() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    @Subscribe
    public void onMessageEvent(EventSetAliasNameToUser myEvent) {
        String mUid = myEvent.mUid;
        String mAliasName = myEvent.mAliasName;
        workMeneger.setAliasNameToUserByUID(mUid, mAliasName);
    }

    @Subscribe
    public void onMessageEvent(EventAddRosterItem myEvent) {
        String mUid = myEvent.mUid;
        String mDisplayName = myEvent.mDisplayName;
        String mStatus = myEvent.mStatus;
        boolean isConversation = myEvent.isConversation;
        String mIp = myEvent.mIp;
        workMeneger.addUserToList(mUid, mDisplayName, mStatus, isConversation, mIp);
    }

    @Subscribe
    public void onMessageEvent(EventSetRosterItemIP event) {
        String mUid = event.mUid;
        String mIp = event.mIp;

        // Stores the user's new IP and adds the same IP to the UDP address list;
        // EventSetOfflineStatusToUser removes it again.
        workMeneger.setRosterItemIP(mUid, mIp);
        workMeneger.addIpToUDPList(mIp);
    }

    @Subscribe
    public void onMessageEvent(EventSendUDPAnswerToIP event) {
        String mUid = event.mUid;
        String mIp = event.mIp;

        // A new SendUDPDataToIP is made for each send because an AsyncTask instance can be
        // executed only once.
        SendUDPDataToIP sendUDPDataToIP = new SendUDPDataToIP();
        sendUDPDataToIP.ipDest = mIp;
        MessUdpAnswer messUdpAnswer = new MessUdpAnswer(mConfig, mIp, mUid);
        // The answer built for this IP and uid is encrypted with NewAESImpl, set up with
        // mConfig.encoding, before it goes out.
        byte[] sendData = new NewAESImpl(mConfig.encoding).newEncrypt(messUdpAnswer.getOutput());
        // THREAD_POOL_EXECUTOR lets the send run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        sendUDPDataToIP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendData);
    }

    @Subscribe
    public void onMessageEvent(EventSetStatusToUser myEvent) {
        String mUid = myEvent.mUid;
        String mStatus = myEvent.mStatus;
        workMeneger.setStatusToUser(mUid, mStatus);
    }

    @Subscribe
    public void onMessageEvent(EventChangeMessageDeliveryStatus myEvent) {
        String msgId = myEvent.msgId;
        workMeneger.setDeliveryMessageStatus(msgId);
    }

    /**
     * synchronized locks on the service, so this write cannot overlap the other three synchronized
     * handlers.
     */
    @Subscribe
    public synchronized void onMessageEvent(EventRecordUserInfo myEvent) {
        String uid = myEvent.uid;
        String userUnfo = myEvent.userUnfo;
        // userUnfo must not be null. The pipe is escaped because split takes a regex, and the
        // limit of -1 keeps trailing empty fields: "a|b||" gives four fields (a, b and two empty
        // strings) rather than two, so field positions stay fixed for recordUserInfo.
        String[] userInfoFields = userUnfo.split("\\|", -1);

        workMeneger.recordUserInfo(uid, userInfoFields);
    }

    @Subscribe
    public void onMessageEvent(EventNewOnlineIncomingMsg myEvent) {
        String sender_user_id = myEvent.sender_user_id;
        String include_data = myEvent.include_data;
        String random_package_id = myEvent.random_package_id;
        String isMassMessage = myEvent.isMassMessage;

        // A sender with no user record is stored under its uid as the name.
        User user = mRepo.userRepo.getUserByUid(sender_user_id);
        String display_name = user != null ? user.getName() : sender_user_id;

        // For a direct message received online: store it with the resolved display name, show a
        // notification keyed by the packet ID, then update the sender's last message and unread
        // count.
        workMeneger.writeNewIncomingMessageFromUser(sender_user_id, include_data, random_package_id, isMassMessage, display_name);
        workMeneger.showNotification(sender_user_id, include_data, random_package_id);
        workMeneger.setLastMessageAndIncrementMsgCount(sender_user_id, include_data);
    }

    /**
     * Locked with the other synchronized handlers, so two posts of this event cannot run the ID
     * check and the write call at the same time.
     */
    @Subscribe
    public synchronized void onMessageEvent(EventWriteNewIncomingOfflineMessage myEvent) {
        String originalUserID = myEvent.originalUserID;
        String fromUserId = myEvent.fromUserId;
        String originalMessageID = myEvent.originalMessageID;
        String timeStamp = myEvent.timeStamp;
        String originalUsernName = myEvent.originalUsernName;
        String messageText = myEvent.messageText;
        String type = myEvent.type;

        // subtract the local TimeZone offset, with DST savings where DST is in effect at that time
        long deplta = TimeZone.getDefault().getOffset(Long.valueOf(timeStamp) * 1000);
        // The stamp is in seconds, hence the multiply by 1000 for getOffset and the divide by 1000
        // after. With timeStamp "1000000" and a zone at UTC+3, getOffset returns 10800000 ms, so
        // newTimeStamp is "989200". West of UTC the offset is negative and the value grows. A
        // non-numeric stamp throws NumberFormatException.
        String newTimeStamp = String.valueOf(Long.valueOf(timeStamp) - (deplta / 1000));

        // проверка сообщения на дубликат по messageID
        if (mRepo.messageRepo.getMessageById(originalMessageID) == null) {
            // Only the adjusted stamp is stored. A message whose ID is already in the database
            // skips all three calls, so a resent offline message is neither stored, shown nor
            // counted twice.
            workMeneger.writeNewIncomingOfflineMessage(originalUserID, fromUserId, originalMessageID, newTimeStamp,
                    originalUsernName, messageText, type);
            workMeneger.showNotification(fromUserId, messageText, originalMessageID);  // Notification ID -> messageID
            workMeneger.setLastMessageAndIncrementMsgCount(fromUserId, messageText);
        }
    }

    @Subscribe
    public void onMessageEvent(EventSetAllMsgForUserAsRead myEvent) {
        String destination_user_id = myEvent.destination_user_id;
        workMeneger.setAllMsgForUserAsRead(destination_user_id);
    }

    @Subscribe
    public void onMessageEvent(EventSetNewNotReadMsgToZero myEvent) {
        String destination_user_id = myEvent.destination_user_id;
        workMeneger.setNewNotReadMsgToZero(destination_user_id);
    }

    @Subscribe
    public void onMessageEvent(EventChatRoomMsg myEvent) {
        String sender_user_id = myEvent.sender_user_id;
        String include_data = myEvent.include_data;
        String random_package_id = myEvent.random_package_id;
        String additinal_header = myEvent.additinal_header;

        // A sender with no user record is stored under its uid as the name.
        User user = mRepo.userRepo.getUserByUid(sender_user_id);
        String display_name = user != null ? user.getName() : sender_user_id;
        // ignore chat room messages sent by ourselves
        if (!sender_user_id.equals(mConfig.uID)) {
            // Storage gets both the sender and the header. The notification and the last-message
            // counter are keyed by additinal_header, the value that the join and leave handlers
            // treat as the room ID, so the room's unread count grows, not the sender's.
            workMeneger.writeNewIncomingMessageFromChatRoom(sender_user_id, include_data, random_package_id, additinal_header, display_name);
            workMeneger.showNotification(additinal_header, include_data, random_package_id);
            workMeneger.setLastMessageAndIncrementMsgCount(additinal_header, include_data);
        }
    }

    @Subscribe
    public void onMessageEvent(EventSendMessage myEvent) {
        String destination_user_id = myEvent.destination_user_id;
        String message = myEvent.message;
        workMeneger.sendMessage(destination_user_id, message);
    }

    @Subscribe
    public void onMessageEvent(EventSendChatRoomMessage myEvent) {
        String chatRoomID = myEvent.chatRoomID;
        String messageText = myEvent.messageText;
        String usersID = myEvent.usersID;
        workMeneger.sendChatRoomMessage(chatRoomID, messageText, usersID);
    }

    @Subscribe
    public void onMessageEvent(EventSendTCPRequestUserInfoToIP myEvent) {
        String mUid = myEvent.mUid;
        String mIp = myEvent.mIp;
        workMeneger.sendTCPRequestUserInfoToIP(mIp, mUid);
    }

    @Subscribe
    public void onMessageEvent(EventRenameRosterItem myEvent) {
        String mUid = myEvent.mUid;
        String mNewName = myEvent.mNewName;
        workMeneger.changeDisplayNameForUser(mUid, mNewName);
    }

    @Subscribe
    public void onMessageEvent(EventSendChangeStatus event) {
        workMeneger.sendChangeStatus();
    }

    @Subscribe
    public void onMessageEvent(EventAddNewGroup myEvent) {
        String mNewGroupName = myEvent.mNewGroupName;
        workMeneger.addNewGroup(mNewGroupName);
    }

    @Subscribe
    public void onMessageEvent(EventSetOfflineStatusToUser myEvent) {
        String mUid = myEvent.mUid;
        String mIP = myEvent.mIP;
        // Sets the user's status to the PH_ADD_OFFLINE string and drops their IP from the UDP
        // list, undoing what EventSetRosterItemIP adds.
        workMeneger.setStatusToUser(mUid, ProtocolStrings.PH_ADD_OFFLINE);

        workMeneger.delIpForUDP(mIP);
    }

    @Subscribe
    public void onMessageEvent(EventSendUDPRequestList myEvent) {
        // EventSendUDPRequestList and EventSendRequestList both end in this same getUserList call.
        workMeneger.getUserList();
    }

    @Subscribe
    public void onMessageEvent(EventSendTCPRequestUserInfoToAll myEvent) {
        workMeneger.sendTCPRequestUserInfoToAll();
    }

    @Subscribe
    public void onMessageEvent(EventChatRoomResponse myEvent) {
        String sender_user_id = myEvent.sender_user_id;
        String chat_room_id = myEvent.chat_room_id;
        String row_user_id = myEvent.row_user_id;
        workMeneger.updateChatRoomRowUsersID(chat_room_id, sender_user_id, row_user_id);
    }

    @Subscribe
    public void onMessageEvent(EventLeaveRoom myEvent) {
        String sender_user_id = myEvent.sender_user_id;
        String additinal_header = myEvent.additinal_header;

        workMeneger.deleteUserFromChatRoom(additinal_header, sender_user_id);
        // The redraw event is posted after the member is removed, so the navigation drawer is
        // rebuilt from the updated room.
        EventBus.getDefault().post(new UiEventRedrawChatNavigationDrover());
    }

    @Subscribe
    public void onMessageEvent(EventJoinRoom myEvent) {
        String sender_user_id = myEvent.sender_user_id;
        String additinal_header = myEvent.additinal_header;
        String include_data = myEvent.include_data;
        String senderIP = myEvent.senderIP;

        workMeneger.addChatRoomToList(sender_user_id, additinal_header, include_data);
        // The room is recorded first; the reply then goes through the bus to this class's
        // EventSendRoomResponse handler, carrying the sender's IP for sendRoomResponse.
        EventBus.getDefault().post(new EventSendRoomResponse(sender_user_id, additinal_header, senderIP));
    }

    @Subscribe
    public void onMessageEvent(EventSendRoomResponse myEvent) {
        String sender_user_id = myEvent.sender_user_id;
        String additinal_header = myEvent.additinal_header;
        String senderIP = myEvent.senderIP;

        workMeneger.sendRoomResponse(sender_user_id, additinal_header, senderIP);
    }

    @Subscribe
    public void onMessageEvent(EventSendLeaveRoom myEvent) {
        String mChatRoomId = myEvent.mChatRoomId;
        workMeneger.sendLeaveRoomMsg(mChatRoomId);
    }

    @Subscribe
    public void onMessageEvent(EventSendChatRoomCreate myEvent) {
        String usersIDRow = myEvent.usersIDRow;
        String chatRoomID = myEvent.chatRoomID;

        // The local room list stores the member row after Smalfun.removeDuplicateFromuidRow, while
        // sendChatRoomCreate is given the row as received.
        String uniqueUsersIDRow = Smalfun.removeDuplicateFromuidRow(usersIDRow);

        // The creator is recorded as mConfig.uID.
        workMeneger.addChatRoomToList(mConfig.uID, chatRoomID, uniqueUsersIDRow);
        workMeneger.sendChatRoomCreate(usersIDRow, chatRoomID);
        // The chat screen opens only after the room is stored and the create message has been
        // handed to the WorkMeneger.
        workMeneger.openChatFragmentByChatID(chatRoomID);

    }


    @Subscribe
    public void onMessageEvent(EventChangeMyUid event) {
        // Two ways to change the local uid: this one takes no input, while the next handler passes
        // on the string from the event.
        workMeneger.changeMyUid();
    }

    @Subscribe
    public void onMessageEvent(EventChangeMyUidByUserInput event) {
        String newUid = event.newUid;
        workMeneger.changeMyUidWithString(newUid);
    }

    @Subscribe
    public void onMessageEvent(EventSendChangeDisplayName event) {
        String oldName = event.oldName;
        String newName = event.newName;
        workMeneger.sendChangeDisplayName(oldName, newName);
    }

    @Subscribe
    public void onMessageEvent(EventSendUserTyping event) {
        String toUserId = event.toUserId;
        String toUserIp = event.toUserIp;
        workMeneger.sendUserTyping(toUserId, toUserIp);
    }

    @Subscribe
    public void onMessageEvent(EventExitFromApp event) {
        workMeneger.exitFromApp();
    }

    @Subscribe
    public void onMessageEvent(EventSendOfflineMessage event) {
        User user = event.user;
        String message = event.message;
        // This overload takes a User, message text and true. The EventSendOfflineMessageWithId
        // handler uses another overload that takes a user ID and a message ID.
        workMeneger.sendOfflineMessage(user, message, true);
    }

    @Subscribe
    public void onMessageEvent(EventWriteOfflineMessage myEvent) {
        String originalUserID = myEvent.originalUserID;
        String fromUserId = myEvent.fromUserId;
        String originalMessageID = myEvent.originalMessageID;
        String timeStamp = myEvent.timeStamp;
        String originalUsernName = myEvent.originalUsernName;
        String messageText = myEvent.messageText;
        String type = myEvent.type;

        workMeneger.writeOfflineMessage(originalUserID, fromUserId, originalMessageID, timeStamp, originalUsernName, messageText, type);
    }

    @Subscribe
    public void onMessageEvent(EventSendStopOfflineMessage myEvent) {
        String messageId = myEvent.messageId;
        workMeneger.sendStopOffline(messageId);
    }

    @Subscribe
    public void onMessageEvent(EventForwardOfflineMessageToOnlineUser myEvent) {
        String originalUserID = myEvent.originalUserID;
        String fromUserId = myEvent.fromUserId;
        String originalMessageID = myEvent.originalMessageID;
        String timeStamp = myEvent.timeStamp;
        String originalUsernName = myEvent.originalUsernName;
        String messageText = myEvent.messageText;
        String type = myEvent.type;

        workMeneger.forwardOfflineMessage(originalUserID, fromUserId, originalMessageID, timeStamp, originalUsernName, messageText, type);
    }

    @Subscribe
    public void onMessageEvent(EventCheckMessegForUser myEvent) {
        String mUid = myEvent.mUid;
        workMeneger.checkOfflineMessageForUser(mUid);
    }

    @Subscribe
    public void onMessageEvent(EventDeleteOfflineMessege myEvent) {
        String mMessegeID = myEvent.mMessegeID;
        workMeneger.deleteOfflineMessage(mMessegeID);
    }

    @Subscribe
    public void onMessageEvent(EventSendOfflineMessageWithId myEvent) {
        String userId = myEvent.userId;
        String messageId = myEvent.messageId;
        workMeneger.sendOfflineMessage(userId, messageId);
    }

    @Subscribe
    public void onMessageEvent(EventSendRequestList myEvent) {
        workMeneger.getUserList();
    }

    @Subscribe
    public void onMessageEvent(EventSetRespondFlagToUser myEvent) {
        String userId = myEvent.userId;
        workMeneger.setRespondFlagToUser(userId);
    }

    @Subscribe
    public void onMessageEvent(EventStartTimerAfterRL myEvent) {
        workMeneger.setTimerForCheckRespondForRL();
    }

    @Subscribe
    public void onMessageEvent(EventSendTCPRequestUserInfoToUser myEvent) {
        User user = myEvent.user;
        workMeneger.sendTCPRequestUserInfoToUser(user);
    }

    @Subscribe
    public void onMessageEvent(EventDeleteMessageFromDBByID myEvent) {
        String messageId = myEvent.messageId;
        workMeneger.deleteMessageFromDB(messageId);
    }

    @Subscribe
    public void onMessageEvent(EventUpdateIpTable myEvent) {
        fillRealmTableIPForUDP();
    }

    @Subscribe
    public void onMessageEvent(EventSendUiAndRl myEvent) {
        // Repeats the start-up logon and then requests the user list.
        workMeneger.logon();
        workMeneger.getUserList();
    }

    @Subscribe
    public void onMessageEvent(EventSendFile event) {
        String destUserID = event.destUserID;
        String destIp = event.destIp;
        ArrayList<Uri> filesList = event.filesList;

        workMeneger.sendFile(destUserID, destIp, filesList);
    }

    @Subscribe
    public void onMessageEvent(EventNewFileTransfer event) {
        // The incoming transfer is written before the notification is shown and before it is
        // counted.
        workMeneger.writeIncomingFileTransfer(event.ftInfo, event.dir);

        // Show notification
        String fromId = event.ftInfo.getFROM_ID();
        // A CHATROOM_ID of "0" marks a direct transfer keyed by FROM_ID; any other value keys it
        // by the room. FROM_ID "u1" with CHATROOM_ID "0" gives "u1"; with "r5" it gives "r5".
        if (!event.ftInfo.getCHATROOM_ID().equals("0")) {
            fromId = event.ftInfo.getCHATROOM_ID();
        }
        workMeneger.showFileTransferNotification(fromId, event.ftInfo.getSESSID());

        // The localized file-transfer title stands in as the last-message text, so the transfer is
        // counted like a text message under the same key as its notification.
        workMeneger.setLastMessageAndIncrementMsgCount(fromId, getString(R.string.title_file_transfer));
    }

    @Subscribe
    public void onMessageEvent(EventOutgoingFileTransfer event) {
        workMeneger.writeOutgoingFileTransfer(event.ftInfo);
    }

    @Subscribe
    public void onMessageEvent(EventUpdateFileTransferProgress event) {
        workMeneger.writeUpdateFileTransferProgress(event.progress, event.sessionId, event.direction);
    }

    @Subscribe
    public void onMessageEvent(EventSetFTState event) {
        protocolMessegeReceiver.setFtState(event.needStart);
    }

    /**
     * One of the synchronized user-data writers; together with the user-info and status-and-IP
     * handlers it runs under the service's monitor, so their writes do not interleave.
     */
    @Subscribe
    public synchronized void onMessageEvent(EventSetUserNameStatusIpAndResponseFlag event) {
        workMeneger.writeUserNameStatusIpAndResponseFlag(event.uid, event.name, event.status, event.ip);
    }

    @Subscribe
    public void onMessageEvent(EventSetUserNameIpAndResponseFlag event) {
        workMeneger.writeUserNameIpAndResponseFlag(event.uid, event.name, event.ip);
    }

    @Subscribe
    public synchronized void onMessageEvent(EventSetUserStatusIpAndResponseFlag event) {
        workMeneger.writeUserStatusIpAndResponseFlag(event.uid, event.status, event.ip);
    }

    @Subscribe
    public void onMessageEvent(EventSetFileTransferState event) {
        workMeneger.writeFileTransferState(event.ftId, event.ftState, event.direction);
    }

    @Subscribe
    public void onMessageEvent(EventNotifyUserIn myEvent) {
        // Goes straight to the static NotificationUtilsManager.userIn without using the
        // WorkMeneger.
        NotificationUtilsManager.userIn(myEvent.uid);
    }
}
