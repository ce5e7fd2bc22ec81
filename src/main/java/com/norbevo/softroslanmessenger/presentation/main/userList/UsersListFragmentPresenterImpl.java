/*
 * Carries out the users list screen's actions for groups, contacts and conversations. Each
 * context-menu handler either asks the view to open a dialog or, when the matching don't-ask flag
 * in mConfig is set, changes the Room data at once through dbRepository. The same work is exposed
 * as public methods such as removeGroup, deleteUserFromList and removeChatHistory. Users point to
 * their group by group name, so removing or renaming a group rewrites each affected user's group
 * name. Refresh and user-info requests go out as EventBus events rather than direct calls.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToAll;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSendUDPRequestList;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * UsersListFragment presenter will implement the methods of presentation layer.
 */
public class UsersListFragmentPresenterImpl implements UsersListFragmentPresenter {
    /**
     * Shared settings: the three don't-ask flags read by the delete handlers, and hideOffline. The
     * setters below change them through the config's own setters.
     */
    SLMConfiguration mConfig;

    private UsersListFragmentView mView;
    private DBRepository dbRepository;

    /**
     * The fragment serves as the view. Its activity must already be attached, because the
     * repository is built from that activity's Application; if getActivity returns null, this line
     * throws.
     */
    public UsersListFragmentPresenterImpl(UsersListFragment fragment, SLMConfiguration config) {
        this.mConfig = config;
        this.mView = fragment;
        dbRepository = new DBRepository(fragment.getActivity().getApplication());
    }

    /* ================= Life cycle ==============================*/

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * This and the other lifecycle hooks do nothing, so nothing is set up or released here across
     * the fragment's lifecycle.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /* ================= Group section of contextMenu ==============================*/
    @Override
    public void onGroupRename() {
        mView.showRenameGroupDialog();
    }

    /**
     * With dontAskRemoveGroup set, the group is removed at once; otherwise only the dialog is
     * shown and nothing is deleted here.
     */
    @Override
    public void onGroupDelete(Group group) {
        if (mConfig.dontAskRemoveGroup) {
            removeGroup(group);
        } else {
            mView.showDeleteGroupDialog();
        }
    }

    @Override
    public void removeGroup(Group group) {
        // The not-offline users are fetched and kept before the group's offline users are deleted
        // outright; offline users are never moved.
        List<User> onlineUsers = dbRepository.userRepo.getNotOfflineUsersForGroup(group.getName());
        removeOfflineUsers(group);
        // Both branches end by deleting the group row by id. The only difference is that online
        // users are first moved to the default group, so they are not left pointing at a group
        // name that no longer exists.
        if (onlineUsers.size() == 0) {
            /* No online users - just remove group */
            dbRepository.groupRepo.deleteGroupById(group.getId());
        } else {
            /* group has online users - move online users to default group */
            moveOnlineUsersToGeneralGroup(onlineUsers);
            dbRepository.groupRepo.deleteGroupById(group.getId());
        }
    }

    @Override
    public void renameGroup(String newName, Group group) {
        // The passed object is changed in place and then stored; the context-menu selection is
        // cleared only after the update has been issued. Users point to their group by name, so
        // they take the new name too.
        for (User user : dbRepository.userRepo.getAllUsers()) {
            if (group.getName().equals(user.getGroupName())) {
                user.setGroupName(newName);
                dbRepository.userRepo.updateUser(user);
            }
        }
        group.setName(newName);
        dbRepository.groupRepo.updateGroup(group);
        clearGroupForContextMenu();
    }

    /**
     * Toggles the stored expanded flag and animates to match, then saves the group so the open or
     * closed state persists in the database. The list passed in must be an
     * AnimatedExpandableListView, or the cast throws ClassCastException.
     */
    @Override
    public void onGroupClick(Group group, ExpandableListView expandableListView, int groupPosition) {
        if (group.isExpanded()) {
            group.setExpanded(false);
            ((AnimatedExpandableListView) expandableListView).collapseGroupWithAnimation(groupPosition);
        } else {
            group.setExpanded(true);
            ((AnimatedExpandableListView) expandableListView).expandGroupWithAnimation(groupPosition);
        }
        dbRepository.groupRepo.updateGroup(group);
    }

    /**
     * A null query result is skipped; an empty list still goes to deleteUserList.
     */
    private void removeOfflineUsers(Group group) {
        List<User> offlineUsers = dbRepository.userRepo.getOfflineUsersForGroup(group.getName());
        if (offlineUsers != null) {
            dbRepository.userRepo.deleteUserList(offlineUsers);
        }
    }

    private void moveOnlineUsersToGeneralGroup(List<User> onlineUsers) {
        // The default group is found by name using the text of R.string.default_group for the
        // current locale. Each moved user is saved one at a time.
        Group defaultGroup = dbRepository.groupRepo.getGroupByName(mView.getContext().getString(R.string.default_group));
        for (User user : onlineUsers) {
            user.setGroupName(defaultGroup.getName());
            dbRepository.userRepo.updateUser(user);
        }
    }

    private void clearGroupForContextMenu() {
        mView.clearGroupForContextMenu();
    }

    private void clearUserForContextMenu() {
        mView.clearUserForContextMenu();
    }
    /* ================= End of group section of contextMenu ==============*/


    /* ================= User section of contextMenu ==============================*/
    @Override
    public void onUserChangeGroup(final User user) {
        mView.showMoveUserToGroupDialog();
    }

    @Override
    public void onUserHistoryDelete(String key) {
        if (mConfig.dontAskRemoveChatHistory) {
            removeChatHistory(key);
        } else {
            mView.showDeleteChatHistoryDialog();
        }
    }

    /**
     * Posts the request for fresh details and at once opens the dialog with the values already
     * stored, so the dialog shows what the database holds now, not the reply. The view's Context
     * must be a MainActivity for the cast.
     */
    @Override
    public void onUserGetUserInfo(User user) {
        sendUserInfoRequest(user);
        String[] info = userInfoTexts(mView.getContext(), user);
        ((MainActivity) mView.getContext()).showUserInfoDialog(info[0], info[1], user);
    }

    /** The personal lines and the computer lines of the stored values, each line ending in <br>. */
    public static String[] userInfoTexts(Context mContext, User user) {
        // Every field is read up front, and each becomes a line only when it is non-null and
        // non-empty. For example, a user with first name Ann and an empty last name gets the
        // formatted first-name line plus <br> and no last-name line.
        String first_name = user.getFirstName();
        String last_name = user.getLastName();
        String department = user.getDepartment();
        String job_title = user.getJobTitle();
        // The mode is turned into its decimal text so it can be compared with the ProtocolStrings
        // codes. A mode matching none of the four checks below stays as the raw number text in the
        // status line.
        String status = String.valueOf(user.getIntStatusMode());
        String status_message = user.getStringStatusMessage();
        String id = user.getUid();
        String computer_name = user.getUserPcName();
        String logon_name = user.getName();
        String ip_address = user.getUserIp();
        String os = user.getOsVersion();
        String slm_version = user.getAppVersion();
        String idle_time = user.getIdleTime();
        String additional_info = user.getAdditionalInfo();

        if (status.equals(ProtocolStrings.PH_ADD_NORMAL)) status = ProtocolStrings.AVAILABLE;
        if (status.equals(ProtocolStrings.PH_ADD_BUSY)) status = ProtocolStrings.BUSY;
        if (status.equals(ProtocolStrings.PH_ADD_AWAY)) status = ProtocolStrings.AWAY;
        if (status.equals(ProtocolStrings.PH_ADD_OFFLINE)) status = ProtocolStrings.OFFLINE;


        // infoMsg collects the personal and status lines and infoPC the computer lines; they are
        // returned as elements 0 and 1.
        String infoMsg = "";
        String infoPC = "";

        if (first_name != null && first_name.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.first_name), first_name) + "<br>";

        if (last_name != null && last_name.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.last_name), last_name) + "<br>";

        if (department != null && department.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.department), department) + "<br>";

        if (job_title != null && job_title.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.job_title), job_title) + "<br>";

        if (additional_info != null && additional_info.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.additional_information), additional_info) + "<br>";

        if (status != null && status.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.status), status) + "<br>";

        if (status_message != null && status_message.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.status_message), status_message) + "<br>";

        if (id != null && id.length() > 0)
            infoMsg += String.format(mContext.getString(R.string.id), id) + "<br>";

        if (computer_name != null && computer_name.length() > 0)
            infoPC += String.format(mContext.getString(R.string.computer_name), computer_name) + "<br>";

        if (logon_name != null && logon_name.length() > 0)
            infoPC += String.format(mContext.getString(R.string.logon_name), logon_name) + "<br>";

        if (ip_address != null && ip_address.length() > 0)
            infoPC += String.format(mContext.getString(R.string.ip_address), ip_address) + "<br>";

        if (os != null && os.length() > 0)
            infoPC += String.format(mContext.getString(R.string.os), os) + "<br>";

        if (slm_version != null && slm_version.length() > 0)
            infoPC += String.format(mContext.getString(R.string.messenger_version), slm_version) + "<br>";

        // Idle time is shown only when the status is not AVAILABLE and the stored value is present
        // and not "0". Smalfun.get_normal_idle_time turns that value into the text put in the
        // line.
        if (!status.equals(ProtocolStrings.AVAILABLE))
            if (idle_time != null && idle_time.length() > 0 && !idle_time.equals("0")) {
                String idle_minutes = Smalfun.get_normal_idle_time(idle_time);
                infoPC += String.format(mContext.getString(R.string.idle_time), idle_minutes) + "<br>";
            }

        return new String[]{infoMsg, infoPC};
    }

    private void sendUserInfoRequest(User user) {
        EventBus.getDefault().post(new EventSendTCPRequestUserInfoToUser(user));
    }


    @Override
    public void onUserDeleteFromList(String key) {
        if (mConfig.dontAskRemoveUser) {
            deleteUserFromList(key);
        } else {
            mView.showDeletUserDialog();
        }
    }

    @Override
    public void deleteUserFromList(String key) {
        dbRepository.userRepo.deleteUserById(key);
    }

    /**
     * These setters change the don't-ask flags through mConfig. The handlers above read the fields
     * directly on their next call.
     */
    @Override
    public void setDontAskRemoveGroup(boolean dontAskRemoveGroup) {
        mConfig.setDontAskRemoveGroup(dontAskRemoveGroup);
    }

    @Override
    public void setDontAskRemoveChatHistory(boolean dontAskRemoveChatHistory) {
        mConfig.setDontAskRemoveChatHistory(dontAskRemoveChatHistory);
    }

    /**
     * Both the messageRepo and the ftRepo records for the key are deleted. The user's last message
     * field is then set to the status text.
     */
    @Override
    public void removeChatHistory(String key) {
        dbRepository.messageRepo.deleteChatHistoryForUser(key);
        dbRepository.ftRepo.deleteChatHistoryForUser(key);
        /* set status of user as last message */
        setStatusAsLastMessage(key);
    }

    @Override
    public void setDontAskRemoveUser(boolean dontAskRemoveUser) {
        mConfig.setDontAskRemoveUser(dontAskRemoveUser);
    }

    /**
     * Reads the value currently held by getAllGroups without subscribing to it, so the names
     * follow whatever was last loaded, in that list's order.
     */
    @Override
    public List<String> getListGroupsNames() {
        List<String> names = new ArrayList<>();
        List<Group> groups = dbRepository.getAllGroups().getValue();
        for (Group group : groups) {
            names.add(group.getName());
        }
        return names;
    }

    /**
     * A missing target group is created first. For example, moving to Team when no such group
     * exists adds a Group row named Team, and then the user, found by uid, is saved with that
     * group name.
     */
    @Override
    public void moveRosterItemToGroup(String itemUid, String groupName) {
        Group group;
        group = dbRepository.groupRepo.getGroupByName(groupName);
        //User is moved to non existing group
        if (group == null) {
            group = new Group(groupName);
            dbRepository.groupRepo.createGroup(group);
        }
        User user = dbRepository.userRepo.getUserByUid(itemUid);
        user.setGroupName(group.getName());
        dbRepository.userRepo.updateUser(user);
    }
    /* ================= End of contextMenu user section ============================*/

    @Override
    public void sendRequestList() {
        // Posts the UDP list request, then the TCP info request to everyone, and ends the refresh
        // indicator as soon as both posts return rather than when replies arrive.
        EventBus.getDefault().post(new EventSendUDPRequestList());
        sendRequestInformationToAllUsers();
        mView.stopRefreshing();
    }


    /* ================= Conversation section of contextMenu =========================*/

    @Override
    public void conversationRename() {
        mView.showRenameConversationDialog();
    }

    /**
     * Overwrites the stored name of the user with this uid, then clears the selected user for the
     * context menu.
     */
    @Override
    public void renameConversation(String newName, String key) {
        User user = dbRepository.userRepo.getUserByUid(key);
        user.setName(newName);
        dbRepository.userRepo.updateUser(user);
        clearUserForContextMenu();
    }

    /**
     * Shares the dontAskRemoveUser flag and the same delete dialog with onUserDeleteFromList, so
     * one setting covers both users and conversations.
     */
    @Override
    public void onConversationDeleteFromList(String key) {
        if (mConfig.dontAskRemoveUser) {
            deleteUserFromList(key);
        } else {
            mView.showDeletUserDialog();
        }
    }
    /* ================= End of conversations section of contextMenu =================*/

    @Override public boolean getHideOfflineFlag() {
        return mConfig.hideOffline;
    }
    private void sendRequestInformationToAllUsers() {
        EventBus.getDefault().post(new EventSendTCPRequestUserInfoToAll());
    }

    /**
     * Replaces the user's last message with the text Smalfun.convertNumStatusToText gives for the
     * numeric status mode, and saves the user.
     */
    private void setStatusAsLastMessage(String key) {
        User user = dbRepository.userRepo.getUserByUid(key);
        user.setLastMessage(Smalfun.convertNumStatusToText(String.valueOf(user.getIntStatusMode())));
        dbRepository.userRepo.updateUser(user);
    }
}
