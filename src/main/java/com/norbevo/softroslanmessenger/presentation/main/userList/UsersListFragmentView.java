/*
 * Callbacks the presenter uses on the users list screen: clearing context-menu selections,
 * supplying a Context, ending the refresh indicator and opening each dialog.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import android.content.Context;

/**
 * UsersListFragment view methods of MVP pattern
 */
public interface UsersListFragmentView {
    void clearGroupForContextMenu();
    void clearUserForContextMenu();
    Context getContext();
    void stopRefreshing();

    void showMoveUserToGroupDialog();
    void showRenameGroupDialog();
    void showDeleteGroupDialog();
    void showDeleteChatHistoryDialog();
    void showDeletUserDialog();
    void showRenameConversationDialog();
}
