/*
 * Room read queries around the chat log: one selects LogEntry rows for a chat room by delivery
 * status and direction, and the others fetch Message or FileTransfer rows of one chat room ordered
 * by received_time ascending, each as a plain list or as LiveData that refreshes when its table
 * changes.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;

import java.util.List;

@Dao
public interface LogEntryDao {



    /**
     * The userId argument is compared with chat_room_id using IS, which, unlike =, also matches
     * when both are NULL.
     */
    @Query("SELECT * FROM LogEntry WHERE "+ LogEntry.COLUMN_CHAT_ROOM_ID + " IS :userId AND " + LogEntry.COLUMN_DELIVERY_STATUS + " = 0 "  +
            "AND " + LogEntry.COLUMN_IS_INCOMING+" = 0 ")
    List<LogEntry> getNewNotReadLogEntryForUserId(String userId);


    @Query("SELECT * FROM Message WHERE chat_room_id" +
            " = :chatRoomId ORDER BY received_time ")
    LiveData<List<Message>> getLiveDataMessagesForChatRoomId(String chatRoomId);

    @Query("SELECT * FROM Message WHERE chat_room_id" +
            " = :chatRoomId ORDER BY received_time ")
    List<Message> getMessagesForChatRoomId(String chatRoomId);

    @Query("SELECT * FROM FileTransfer WHERE chat_room_id" +
            " = :chatRoomId ORDER BY received_time ")
    LiveData<List<FileTransfer>> getLiveDataFileTransferForChatRoomId(String chatRoomId);


    @Query("SELECT * FROM FileTransfer WHERE chat_room_id" +
            " = :chatRoomId ORDER BY received_time ")
    List<FileTransfer> getFTForChatRoomId(String chatRoomId);



}
