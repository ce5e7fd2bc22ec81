/*
 * Actions the user list fragment hands off. The on... methods react to a menu choice or tap.
 * renameGroup, removeGroup, removeChatHistory, deleteUserFromList, renameConversation and
 * moveRosterItemToGroup carry out a confirmed dialog, and the setDontAsk methods store the delete
 * dialogs' checkbox choices. Users and conversations are passed by uid string, while groups are
 * passed as objects.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import android.widget.ExpandableListView;

import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.presentation.Presenter;

import java.util.List;

public interface UsersListFragmentPresenter extends Presenter {
    void sendRequestList();
    void onGroupRename();
    void renameGroup(String name, Group group);
    void onGroupDelete(Group group);
    void onUserChangeGroup(User user);
    void onUserHistoryDelete(String userUid);
    void removeGroup(Group group);
    void onUserGetUserInfo(User user);
    void onUserDeleteFromList(String userUid);
    void onConversationDeleteFromList(String userUid);
    void conversationRename();
    void renameConversation(String name, String userUid);
    void onGroupClick(Group group, ExpandableListView mExpandableListView, int groupPosition);
    /**
     * Read each time the user list is pushed to the adapter, to choose between the full list and
     * the list without offline users.
     */
    boolean getHideOfflineFlag();
    void removeChatHistory(String userUid);
    void deleteUserFromList(String userUid);
    List<String> getListGroupsNames();
    void moveRosterItemToGroup(String userUid, String groupName);
    void setDontAskRemoveUser(boolean dontAskRemoveUser);
    void setDontAskRemoveGroup(boolean dontAskRemoveGroup);
    void setDontAskRemoveChatHistory(boolean dontAskRemoveChatHistory);
}
