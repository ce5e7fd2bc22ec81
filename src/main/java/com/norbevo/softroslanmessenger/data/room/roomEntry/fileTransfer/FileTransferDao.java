/*
 * Declares the Room operations on the FileTransfer table: an insert that replaces on conflict, a
 * delete of one chat room's rows, a status update, and lookups by message id, by message id plus
 * is_incoming, and of rows still at delivery_status 0. FileTransferDao_Impl runs each of them with
 * the same SQL.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface FileTransferDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeFileTransfer(FileTransfer fileTransfer);

    @Query("DELETE FROM FileTransfer WHERE chat_room_id = :chatRoomId")
    void deleteChatHistoryForUser(String chatRoomId);

    /**
     * Despite the parameter name, this filters on chat_room_id. It sets delivery_status to 1 only
     * where is_incoming is 0.
     */
    @Query("UPDATE FileTransfer SET delivery_status = 1 WHERE chat_room_id =:userId AND is_incoming = 0")
    void markMessagesForUserAsRead(String userId);

    /**
     * IS also matches NULL, so a null messageId finds a row whose message_id is NULL.
     */
    @Query("SELECT * FROM FileTransfer WHERE message_id IS :messageId ")
    FileTransfer getFTByMessageId(String messageId);

    /**
     * direction is compared with is_incoming, so passing 0 finds the row stored with is_incoming 0
     * for that message id.
     */
    @Query("SELECT * FROM FileTransfer WHERE message_id IS :messageId AND is_incoming is:direction")
    FileTransfer getFTByMessageIdAndDirection(String messageId, int direction);

    @Query("SELECT * FROM FileTransfer WHERE chat_room_id IS :userId AND delivery_status = 0 AND is_incoming = 0 ")
    List<FileTransfer> getNewNotReadFTForUserId(String userId);

}
