/*
 * Presenter contract for the conversation screen: the lifecycle hooks it inherits, plus uid
 * lookups, participant parsing, typing events and storage of the active chat id.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import com.norbevo.softroslanmessenger.presentation.PresenterFragment;

public interface ConversFragmentPresenter extends PresenterFragment {


    void setExternalUserID(String id);
    String getNameFromUID(String uid);
    int getStatusForUID(String uid);

    void setUserList(String uidRow);
    void sendUserTyping(String uid, String chatRoomId);
    void saveToPreferencActiveChatID(long chatId);
}
