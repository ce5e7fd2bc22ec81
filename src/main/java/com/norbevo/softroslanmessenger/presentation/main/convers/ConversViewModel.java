/*
 * Holds a chat room's messages for the conversation screen in an AndroidViewModel backed by
 * DBRepository. getLDAllMessagesForChatRoomId creates the LiveData query on its first call and
 * returns that same object on every later call, so the first chatRoomId passed fixes which room it
 * tracks. getAllMessagesForChatRoomId runs a fresh query on every call and returns a plain list.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;

import java.util.List;

public class ConversViewModel extends AndroidViewModel {

    private DBRepository dbRepository ;
    private LiveData<List<MsgAndFT>> allMessages;

    public ConversViewModel(@NonNull Application application) {
        super(application);
        dbRepository = new DBRepository(application);
    }

    public LiveData<List<MsgAndFT>> getLDAllMessagesForChatRoomId(String chatRoomId){
        if (allMessages==null)
            allMessages = dbRepository.leRepo.getLDMessagesForChatRoomId(chatRoomId);
        return allMessages;
    }

    public List<MsgAndFT> getAllMessagesForChatRoomId(String chatRoomId){
        return dbRepository.leRepo.getMsgAndFTForChatRoomId(chatRoomId);
    }


}
