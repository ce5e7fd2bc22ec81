/*
 * Declares the Room operations on the Message table: insert with replace on conflict, update by
 * primary key, deletes by message or chat room, two bulk rewrites, and two lookups.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.message;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@SuppressWarnings("unused")
@Dao
public interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeMessage(Message message);

    @Update
    void updateMessage(Message message);

    @Query("DELETE FROM Message WHERE message_id = :messageId")
    void deleteByMessageId(String messageId);

    @Query("DELETE FROM Message WHERE chat_room_id = :chatRoomId")
    void deleteChatHistoryForUser(String chatRoomId);

    /**
     * The argument is compared with chat_room_id, not user_id, and only rows with is_incoming 0
     * get delivery_status 1.
     */
    @Query("UPDATE Message SET delivery_status = 1 WHERE chat_room_id =:userId AND is_incoming = 0")
    void markMessagesForUserAsRead(String userId);

    @Query("UPDATE Message SET user_id =:newUid WHERE user_id =:oldUid ")
    void changeUidForAllMessages(String oldUid, String newUid);

    /**
     * IS, unlike =, lets a null argument match rows whose chat_room_id is NULL.
     */
    @Query("SELECT * FROM Message WHERE chat_room_id IS :userId AND delivery_status = 0 AND is_incoming = 0 ")
    List<Message> getNewNotReadMsgForUserId(String userId);

    @Query("SELECT * FROM Message WHERE message_id IS :messageId ")
    Message getMessageByMessageId(String messageId);
}
