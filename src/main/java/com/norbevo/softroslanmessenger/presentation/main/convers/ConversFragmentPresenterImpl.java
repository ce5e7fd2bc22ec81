/*
 * Drives the conversation screen from the local Room data. setExternalUserID must be called before
 * onCreateView, because onCreateView looks up the user record for that id. When the record exists,
 * it observes the user's LiveData to refresh the toolbar and drawer, parses the participant uids,
 * sets the chat type and exit state and stores the chat id as active. When no record is found, it
 * closes the fragment. The active chat id in SLMConfiguration is -1 while paused and is restored
 * to the real id on resume. Typing notices are posted on EventBus.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventSendUserTyping;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class ConversFragmentPresenterImpl implements ConversFragmentPresenter {

    private ConversFragmentView mView;
    private DBRepository dbRepository ;
    /**
     * Filled by setUserList. setChatExitSate reads it, so setUserList must run first.
     */
    ArrayList<String> listUsersForConversation = new ArrayList<>();
    String mExternalUserId;
    SLMConfiguration mConfig;


    public ConversFragmentPresenterImpl(ConversFragment view, SLMConfiguration config) {
        mConfig = config;
        mView = view;
        dbRepository = new DBRepository(view.getContext());
    }

    @Override
    public void setExternalUserID(String id) {
        mExternalUserId = id;
    }

    @Override
    public String getNameFromUID(String uid) {
        return dbRepository.userRepo.getUserByUid(uid).getName();
    }

    @Override
    public int getStatusForUID(String uid) {
        return dbRepository.userRepo.getUserByUid(uid).getIntStatusMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The observer registered below is bound to the fragment's lifecycle, so updates stop when
        // the fragment is destroyed.
        LiveData<User> liveData = dbRepository.userRepo.getUserLD(mExternalUserId);

        User u = dbRepository.userRepo.getUserByUid(mExternalUserId);

        if (u != null) {
            if (liveData != null) {
                liveData.observe(mView.getFragment(), new Observer<User>() {
                    @Override
                    public void onChanged(@Nullable final User u) {
                        if (u != null) {
                            mView.setOponent(u);
                            mView.setNameAndStatusToToolbar();
                            mView.fillDrawer();
                        }
                    }
                });

                // The participant list must be set before setChatExitSate reads it.
                setUserList(u.getUidRow());
                mView.setChatType(u.isConversation());
                setChatExitSate(u.isConversation());
                saveToPreferencActiveChatID(u.getId());
                mView.setOponent(u);
                }
        }  else {
            //close fragment
            mView.closeThisFragment();
            }
        // No view is built here, and null is always returned.
        return null;
    }

    @Override
    public void setUserList(String uidRow) {
        // After duplicates are removed, the row is split on commas and any spaces around them, so
        // "a, b ,c" becomes [a, b, c].
        uidRow = Smalfun.removeDuplicateFromuidRow(uidRow);
        listUsersForConversation = new ArrayList<>(
                Arrays.asList(uidRow.split("\\s*,\\s*")));
        mView.setListUsersForConversation(listUsersForConversation);
    }

    @Override
    public void sendUserTyping(String uid, String chatRoomId) {
        // Posts the uid and room id as an EventSendUserTyping on the default EventBus.
        EventBus.getDefault().post(new EventSendUserTyping(uid,chatRoomId));
    }

    @Override
    public void onResume() {
        // The open chat is active again (onPause stored -1).
        User u = dbRepository.userRepo.getUserByUid(mExternalUserId);
        if (u != null) saveToPreferencActiveChatID(u.getId());
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        // While paused, the stored active chat id is -1. onCreateView and onResume store the real
        // id.
        saveToPreferencActiveChatID(-1);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void saveToPreferencActiveChatID(long ID) {
        mConfig.setPrefActiveChat(ID);
    }

    /**
     * In a group chat, the exit state is true unless the own uid is among the participants. With
     * participants [a, b] and own uid b, it ends up false. A one-on-one chat always gets false.
     */
    public void setChatExitSate(boolean typeChat){
        if (typeChat){//чат с несколькими пользователяи
            mView.setChatExitState(true);
            if (listUsersForConversation.contains(mConfig.uID)){
                mView.setChatExitState(false);
            }
        } else {//чат один на один
            mView.setChatExitState(false);
        }
    }
}
