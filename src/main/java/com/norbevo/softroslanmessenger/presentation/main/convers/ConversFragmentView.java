/*
 * Operations the conversation presenter calls on its screen: set the opponent, participants, chat
 * type and exit state, refresh the toolbar and drawer, close itself, and expose its fragment,
 * context and fragment manager.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;

import java.util.ArrayList;

public interface ConversFragmentView {


    Fragment getFragment();
    void setNameAndStatusToToolbar();
    Context getActivity();
    void fillDrawer();
    void setOponent(User oponent);
    void setListUsersForConversation(ArrayList<String> list);
    void setChatType(boolean isConversation);
    void setChatExitState(boolean exitState);
    void closeThisFragment();

    FragmentManager getFragmentManager();



}
