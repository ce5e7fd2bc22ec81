/*
 * Declares the Room operations on stored messages awaiting forwarding: save one, replacing any row
 * that clashes on a key; list those addressed to a user; and delete one by message id.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface OfflineMessageForForwardingDao {

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void storeOfflineMessage(OfflineMessageForForwarding message);

        /**
         * A null userId matches nothing, since = never equals NULL.
         */
        @Query("SELECT * FROM OfflineMessageForForwarding WHERE to_user_id =:userId")
        List<OfflineMessageForForwarding> getOfflineMessageForUserId(String userId);

        @Query("DELETE FROM OfflineMessageForForwarding WHERE message_id = :messageId")
        void deleteByMessageId(String messageId);


}
