/*
 * Decodes one incoming UDP packet that has already been split into fields, and reacts to it only
 * by posting events on the default EventBus, so all of the work happens inside the constructor.
 * The constructor stores its inputs and drops lists with fewer than 11 entries. It then copies
 * entries 0 to 10 into named fields through splitIncomingString, and either reports a foreign
 * session using our own uid or dispatches on the main header. Several branches first look the
 * sender up in the user repository and post a roster addition for an unknown uid, then post name,
 * status, offline or UI events. Each of these uses the datagram's source address as the sender IP,
 * never the destination_ip field.
 */
package com.norbevo.softroslanmessenger.other.mess;

import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.eventBus.EventAddRosterItem;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMessageDeliveryStatus;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMyUid;
import com.norbevo.softroslanmessenger.eventBus.EventCheckMessegForUser;
import com.norbevo.softroslanmessenger.eventBus.EventDeleteOfflineMessege;
import com.norbevo.softroslanmessenger.eventBus.EventNotifyUserIn;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToIP;
import com.norbevo.softroslanmessenger.eventBus.EventSendUDPAnswerToIP;
import com.norbevo.softroslanmessenger.eventBus.EventSetOfflineStatusToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSetRespondFlagToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSetUserNameIpAndResponseFlag;
import com.norbevo.softroslanmessenger.eventBus.EventSetUserNameStatusIpAndResponseFlag;
import com.norbevo.softroslanmessenger.eventBus.EventSetUserStatusIpAndResponseFlag;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventRedrawChatNavigationDrover;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventUserTyping;

import java.net.InetAddress;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UdpIncomingPackage {

    private String respons = null;

    private SLMConfiguration mConfig;
    /**
     * Source address of the datagram; its host address is the IP passed with every event that
     * carries one.
     */
    InetAddress mFromIP;

    /**
     * Raw fields as received; the log lines print this whole list.
     */
    private List<String> splinedIncomingString;
    /**
     * Queried synchronously in checkIfNeedAddToUserList to decide whether the sender is already
     * known.
     */
    private DBRepository dbRepository;

    /**
     * These and the fields below are set only by splitIncomingString, and stay null when the
     * constructor returns early on a short list.
     */
    private String number_of_followup_sections;
    private String random_package_id;
    private String main_header;

    /**
     * Read as the sender's status by the list, user-in and status branches, and as a message id by
     * the offline-forward receipt branch.
     */
    private String additinal_header;
    private String sender_pc_name;
    private String sender_user_id;
    private String destination_ip;
    private String destination_user_id;
    private String include_data;
    private String display_user_name;
    private String user_session_ID;


    public UdpIncomingPackage(List<String> splinedIncomingString, SLMConfiguration configuration, InetAddress fromIP, DBRepository dbRepository) {

        this.splinedIncomingString = splinedIncomingString;
        this.mConfig = configuration;
        this.mFromIP = fromIP;
        this.dbRepository = dbRepository;

        // Read once before dispatch; several branches compare the sender against it to skip
        // replies when the packet carries our own uid.
        String uID = mConfig.uID;

        // With fewer than 11 entries splitIncomingString would index past the end, so such packets
        // are logged and dropped. A list of 12 entries passes, and anything after index 10 is
        // ignored.
        if (splinedIncomingString == null || splinedIncomingString.size() < 11) {
            Log.i("UdpIncomingPackage", "incomplete package " + splinedIncomingString);
            return;
        }

        // Must run before the checks below, which read sender_user_id, user_session_ID and
        // main_header.
        splitIncomingString(splinedIncomingString);

        // Checked ahead of the switch, so such a packet posts only EventChangeMyUid and its header
        // is never handled. Example: with our uid U1 and session S1, a packet carrying U1 and S2
        // takes this path, while U1 with S1 falls through to the switch.
        if (checkUidAndSessionId()) {
            EventBus.getDefault().post(new EventChangeMyUid());
        } else {
            switch (main_header) {

                // Request-list and user-in share one flow. The sender is added to the roster if
                // unknown and, unless it is our own uid, gets a UDP answer, a TCP user-info
                // request and a pending-message check. The name, status and IP update is posted in
                // both cases.
                case ProtocolStrings.PH_REQUEST_LIST:

                    // Posted before the name and status update below, so an unknown sender gets a
                    // roster item first.
                    checkIfNeedAddToUserList();

                    if (!uID.equals(sender_user_id)) {

                        Log.i("UdpIncomingPackage", "PH_REQUEST_LIST " + splinedIncomingString);

                        EventBus.getDefault().post(new EventSendUDPAnswerToIP(sender_user_id, mFromIP.getHostAddress()));
                        EventBus.getDefault().post(new EventSendTCPRequestUserInfoToIP(sender_user_id, mFromIP.getHostAddress()));
                        EventBus.getDefault().post(new EventCheckMessegForUser(sender_user_id));
                    }

                    // additinal_header fills the status slot of this event.
                    EventBus.getDefault().post(new EventSetUserNameStatusIpAndResponseFlag(sender_user_id, display_user_name, additinal_header, mFromIP.getHostAddress()));

                    break;

                // An answer to our own list request triggers no reply, only the roster check and
                // the name, status and IP update.
                case ProtocolStrings.PH_ANSWER_LIST:

                    checkIfNeedAddToUserList();
                    EventBus.getDefault().post(new EventSetUserNameStatusIpAndResponseFlag(sender_user_id, display_user_name, additinal_header, mFromIP.getHostAddress()));

                    Log.i("UdpIncomingPackage", "PH_ANSWER_LIST " + splinedIncomingString);

                    break;

                case ProtocolStrings.PH_USER_IN:

                    checkIfNeedAddToUserList();

                    if (!uID.equals(sender_user_id)) {

                        EventBus.getDefault().post(new EventSendUDPAnswerToIP(sender_user_id, mFromIP.getHostAddress()));
                        EventBus.getDefault().post(new EventSendTCPRequestUserInfoToIP(sender_user_id, mFromIP.getHostAddress()));
                        EventBus.getDefault().post(new EventCheckMessegForUser(sender_user_id));

                        Log.i("UdpIncomingPackage", "PH_USER_IN " + splinedIncomingString);

                    }

                    EventBus.getDefault().post(new EventSetUserNameStatusIpAndResponseFlag(sender_user_id, display_user_name, additinal_header, mFromIP.getHostAddress()));
                    // Posted for every sender, including our own uid.
                    EventBus.getDefault().post(new EventNotifyUserIn(sender_user_id));

                    break;

                // This header carries no status, so only the name and IP are updated before the
                // redraw event.
                case ProtocolStrings.PH_USER_CHANGE:

                    Log.i("UdpIncomingPackage", "PH_USER_CHANGE " + splinedIncomingString);

                    checkIfNeedAddToUserList();


                    EventBus.getDefault().post(new EventSetUserNameIpAndResponseFlag(sender_user_id, display_user_name, mFromIP.getHostAddress()));
                    EventBus.getDefault().post(new UiEventRedrawChatNavigationDrover());
                    break;

                // There is no roster check here, and the offline event is skipped for our own uid;
                // the redraw is posted either way.
                case ProtocolStrings.PH_USER_OUT:

                    if (!uID.equals(sender_user_id)) {

                        EventBus.getDefault().post(new EventSetOfflineStatusToUser(sender_user_id, mFromIP.getHostAddress()));
                        Log.i("UdpIncomingPackage", "PH_USER_OUT " + splinedIncomingString);

                    }
                    EventBus.getDefault().post(new UiEventRedrawChatNavigationDrover());

                    break;

                // A status change from another uid also triggers a fresh TCP user-info request,
                // and the new status is taken from additinal_header.
                case ProtocolStrings.PH_SETUSER_STATUS:

                    if (!uID.equals(sender_user_id)) {

                        EventBus.getDefault().post(new EventSendTCPRequestUserInfoToIP(sender_user_id, mFromIP.getHostAddress()));
                        Log.i("UdpIncomingPackage", "PH_SETUSER_STATUS " + splinedIncomingString);

                    }
                    EventBus.getDefault().post(new EventSetUserStatusIpAndResponseFlag(sender_user_id, additinal_header, mFromIP.getHostAddress()));
                    EventBus.getDefault().post(new UiEventRedrawChatNavigationDrover());

                    break;

                // additinal_header is used as the message id for both the delete and the
                // delivery-status events, and the sender gets its respond flag set.
                case ProtocolStrings.UDH_OFFLINE_MSGFWD_RECV:

                    EventBus.getDefault().post(new EventSetRespondFlagToUser(sender_user_id));
                    Log.i("UdpIncomingPackage", "" + splinedIncomingString);
                    EventBus.getDefault().post(new EventDeleteOfflineMessege(additinal_header));
                    EventBus.getDefault().post(new EventChangeMessageDeliveryStatus(additinal_header));

                    break;

                case ProtocolStrings.CONV_USER_TYPING:

                    Log.i("UdpIncomingPackage", "CONV_USER_TYPING " + splinedIncomingString);
                    EventBus.getDefault().post(new UiEventUserTyping(sender_user_id));
                    break;

                // Unknown headers post nothing and are not logged.
                default:
                    respons = null;
            }
        }

    }


    // True when a packet carries our own uid but from a different session
    private boolean checkUidAndSessionId() {
        return sender_user_id.equals(mConfig.uID) && !user_session_ID.equals(mConfig.sessionId);
    }

    /**
     * Posts a roster addition only when the repository has no user with the sender's uid, so
     * repeated packets from a known user add nothing.
     */
    private void checkIfNeedAddToUserList() {
        if (dbRepository.userRepo.getUserByUid(sender_user_id) == null) {
            addRosterItem();
        }
    }

    private void addRosterItem() {

        Log.i("addRosterItem", "uid=" + sender_user_id + " name=" + display_user_name);
        // Passes additinal_header in the third slot and the packet's source address as the IP; the
        // fourth argument is always false.
        EventBus.getDefault().post(new EventAddRosterItem(sender_user_id, display_user_name, additinal_header, false, mFromIP.getHostAddress()));
    }

    /**
     * Maps positions 0 to 10, in declaration order, onto the eleven fields from
     * number_of_followup_sections to user_session_ID. It does no length check of its own: a list
     * shorter than 11 throws IndexOutOfBoundsException. Calling it again overwrites every field.
     */
    public void splitIncomingString(List<String> splittedInText) {

        number_of_followup_sections = splittedInText.get(0);
        random_package_id = splittedInText.get(1);
        main_header = splittedInText.get(2);
        additinal_header = splittedInText.get(3);
        sender_pc_name = splittedInText.get(4);
        sender_user_id = splittedInText.get(5);
        destination_ip = splittedInText.get(6);
        destination_user_id = splittedInText.get(7);
        include_data = splittedInText.get(8);
        display_user_name = splittedInText.get(9);
        user_session_ID = splittedInText.get(10);

    }


}
