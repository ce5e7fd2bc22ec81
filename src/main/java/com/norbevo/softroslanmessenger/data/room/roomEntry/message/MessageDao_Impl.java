/*
 * Implements MessageDao on a RoomDatabase by binding each Message field to SQL parameters and
 * reading rows back through a Cursor. The constructor prepares one insertion adapter, one update
 * adapter and four shared statements, all tied to the same database. Each write method uses one of
 * them inside a transaction that is marked successful only if no exception is thrown first. The
 * two read methods acquire a pooled query, bind their single argument, map every column by name
 * onto a fresh Message, and release cursor and query in finally blocks. Column order in each SQL
 * string must match its bind positions exactly.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.message;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MessageDao_Impl implements MessageDao {
    /**
     * Shared by every adapter and statement below; all transactions and queries run on it.
     */
    private final RoomDatabase db;

    /**
     * Builds and runs the INSERT OR REPLACE statement for storeMessage.
     */
    private final EntityInsertionAdapter insertionAdapterOfMessage;

    /**
     * Runs the primary-key UPDATE for updateMessage.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapterOfMessage;

    /**
     * Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire and
     * release, so each method below releases its statement in a finally block for the next call to
     * reuse.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteByMessageId;

    private final SharedSQLiteStatement preparedStmtOfDeleteChatHistoryForUser;

    private final SharedSQLiteStatement preparedStmtOfMarkMessagesForUserAsRead;

    private final SharedSQLiteStatement preparedStmtOfChangeUidForAllMessages;

    @SuppressWarnings("deprecation")
    public MessageDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // Columns are listed in the same order as the twelve bind positions; nullif turns
                // an id of 0 into NULL so no explicit 0 key is written, and OR REPLACE deletes any
                // row that clashes on a unique key before inserting.
                return "INSERT OR REPLACE INTO `Message`(`_id`,`message`,`is_incoming`,`original_sender_name`,`received_time`,`chat_room_id`,`delivery_status`,`is_conversation`,`message_type`,`is_mass`,`user_id`,`message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Position 1 feeds the nullif above, so a Message whose id is still 0 is stored
                // with a NULL _id.
                stmt.bindLong(1, value.id);
                // String columns are null-checked because bindString does not accept null; numeric
                // getters are bound directly.
                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }
                stmt.bindLong(3, value.getIsIncoming());
                if (value.getOriginalSenderName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOriginalSenderName());
                }
                stmt.bindLong(5, value.getReceivedTime());
                if (value.getChatRoomId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChatRoomId());
                }
                stmt.bindLong(7, value.getDeliveryStatus());
                stmt.bindLong(8, value.getIsConversation());
                if (value.getMessageType() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMessageType());
                }
                if (value.getIsMass() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIsMass());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getUserId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMessageId());
                }
            }
        };
        this.updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement; the WHERE clause
                // matches on _id, so a Message with no stored row at that id changes nothing, and
                // _id itself is rewritten with the same value.
                return "UPDATE OR ABORT `Message` SET `_id` = ?,`message` = ?,`is_incoming` = ?,`original_sender_name` = ?,`received_time` = ?,`chat_room_id` = ?,`delivery_status` = ?,`is_conversation` = ?,`message_type` = ?,`is_mass` = ?,`user_id` = ?,`message_id` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Positions 1 to 12 mirror the insert binding; the extra position 13 feeds the
                // WHERE clause.
                stmt.bindLong(1, value.id);
                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }
                stmt.bindLong(3, value.getIsIncoming());
                if (value.getOriginalSenderName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOriginalSenderName());
                }
                stmt.bindLong(5, value.getReceivedTime());
                if (value.getChatRoomId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChatRoomId());
                }
                stmt.bindLong(7, value.getDeliveryStatus());
                stmt.bindLong(8, value.getIsConversation());
                if (value.getMessageType() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMessageType());
                }
                if (value.getIsMass() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIsMass());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getUserId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMessageId());
                }
                // The same id as position 1, so the update targets the row this Message was read
                // from or stored as.
                stmt.bindLong(13, value.id);
            }
        };
        this.preparedStmtOfDeleteByMessageId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Message WHERE message_id = ?";
                return _query;
            }
        };
        this.preparedStmtOfDeleteChatHistoryForUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Message WHERE chat_room_id = ?";
                return _query;
            }
        };
        this.preparedStmtOfMarkMessagesForUserAsRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The 1 and 0 are literals in the SQL; only chat_room_id is bound.
                String _query = "UPDATE Message SET delivery_status = 1 WHERE chat_room_id =? AND is_incoming = 0";
                return _query;
            }
        };
        this.preparedStmtOfChangeUidForAllMessages = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET parameter comes first, so position 1 is the new value and position 2 the
                // old one.
                String _query = "UPDATE Message SET user_id =? WHERE user_id =? ";
                return _query;
            }
        };
    }

    @Override
    public void storeMessage(Message message) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        this.db.beginTransaction();
        try {
            insertionAdapterOfMessage.insert(message);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateMessage(Message message) {
        this.db.beginTransaction();
        try {
            // handle binds and executes the UPDATE and returns the affected row count, which is
            // discarded here.
            updateAdapterOfMessage.handle(message);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteByMessageId(String messageId) {
        // Released in finally after endTransaction, whether or not the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByMessageId.acquire();
        this.db.beginTransaction();
        try {
            // A null id binds NULL, and message_id = NULL is never true in SQL, so nothing is
            // deleted.
            if (messageId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, messageId);
            }
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            preparedStmtOfDeleteByMessageId.release(_stmt);
        }
    }

    @Override
    public void deleteChatHistoryForUser(String chatRoomId) {
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteChatHistoryForUser.acquire();
        this.db.beginTransaction();
        try {
            // As in deleteByMessageId, a null chatRoomId deletes no rows, since = never matches
            // NULL.
            if (chatRoomId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, chatRoomId);
            }
            // Removes every row of that chat room in one statement; the count it returns is
            // ignored.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            preparedStmtOfDeleteChatHistoryForUser.release(_stmt);
        }
    }

    @Override
    public void markMessagesForUserAsRead(String userId) {
        final SupportSQLiteStatement _stmt = preparedStmtOfMarkMessagesForUserAsRead.acquire();
        this.db.beginTransaction();
        try {
            // A null here matches no row, unlike the IS comparison in getNewNotReadMsgForUserId.
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userId);
            }
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            preparedStmtOfMarkMessagesForUserAsRead.release(_stmt);
        }
    }

    @Override
    public void changeUidForAllMessages(String oldUid, String newUid) {
        final SupportSQLiteStatement _stmt = preparedStmtOfChangeUidForAllMessages.acquire();
        this.db.beginTransaction();
        try {
            // Example: oldUid "a" and newUid "b" bind 1="b" and 2="a", so every row with user_id
            // "a" becomes "b"; swapping the binds would turn "b" rows into "a" instead.
            if (newUid == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, newUid);
            }
            // A null oldUid matches nothing; a null newUid sets user_id to NULL on the matched
            // rows.
            if (oldUid == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, oldUid);
            }
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            preparedStmtOfChangeUidForAllMessages.release(_stmt);
        }
    }

    @Override
    public List<Message> getNewNotReadMsgForUserId(String userId) {
        final String _sql = "SELECT * FROM Message WHERE chat_room_id IS ? AND delivery_status = 0 AND is_incoming = 0 ";
        // Takes a pooled query sized for one argument; the finally block releases it after the
        // cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound into IS ?, so a null userId selects rows whose chat_room_id is NULL rather than
        // none.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // The cursor is closed in finally even if mapping a row throws.
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Indexes are resolved once by column name before the loop; getColumnIndexOrThrow
            // throws if the result lacks any of the twelve columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfIsIncoming = _cursor.getColumnIndexOrThrow("is_incoming");
            final int _cursorIndexOfOriginalSenderName = _cursor.getColumnIndexOrThrow("original_sender_name");
            final int _cursorIndexOfReceivedTime = _cursor.getColumnIndexOrThrow("received_time");
            final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chat_room_id");
            final int _cursorIndexOfDeliveryStatus = _cursor.getColumnIndexOrThrow("delivery_status");
            final int _cursorIndexOfIsConversation = _cursor.getColumnIndexOrThrow("is_conversation");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfIsMass = _cursor.getColumnIndexOrThrow("is_mass");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("message_id");
            // Presized from the cursor count; no matches give an empty list, never null.
            final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Message _item;
                // The constructor sets message type "1", which setMessageType below overwrites
                // with the stored value, possibly null.
                _item = new Message();
                // id is written as a field directly, while the other columns go through setters.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                final int _tmpIsIncoming;
                _tmpIsIncoming = _cursor.getInt(_cursorIndexOfIsIncoming);
                _item.setIsIncoming(_tmpIsIncoming);
                final String _tmpOriginalSenderName;
                _tmpOriginalSenderName = _cursor.getString(_cursorIndexOfOriginalSenderName);
                _item.setOriginalSenderName(_tmpOriginalSenderName);
                final long _tmpReceivedTime;
                _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
                _item.setReceivedTime(_tmpReceivedTime);
                final String _tmpChatRoomId;
                _tmpChatRoomId = _cursor.getString(_cursorIndexOfChatRoomId);
                _item.setChatRoomId(_tmpChatRoomId);
                final int _tmpDeliveryStatus;
                _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
                _item.setDeliveryStatus(_tmpDeliveryStatus);
                final int _tmpIsConversation;
                _tmpIsConversation = _cursor.getInt(_cursorIndexOfIsConversation);
                _item.setIsConversation(_tmpIsConversation);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _item.setMessageType(_tmpMessageType);
                final String _tmpIsMass;
                // is_mass is read as a string, matching how both adapters bind it.
                _tmpIsMass = _cursor.getString(_cursorIndexOfIsMass);
                _item.setIsMass(_tmpIsMass);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                _item.setMessageId(_tmpMessageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Message getMessageByMessageId(String messageId) {
        // IS ? lets a null messageId find a row whose message_id is NULL.
        final String _sql = "SELECT * FROM Message WHERE message_id IS ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            final int _cursorIndexOfIsIncoming = _cursor.getColumnIndexOrThrow("is_incoming");
            final int _cursorIndexOfOriginalSenderName = _cursor.getColumnIndexOrThrow("original_sender_name");
            final int _cursorIndexOfReceivedTime = _cursor.getColumnIndexOrThrow("received_time");
            final int _cursorIndexOfChatRoomId = _cursor.getColumnIndexOrThrow("chat_room_id");
            final int _cursorIndexOfDeliveryStatus = _cursor.getColumnIndexOrThrow("delivery_status");
            final int _cursorIndexOfIsConversation = _cursor.getColumnIndexOrThrow("is_conversation");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfIsMass = _cursor.getColumnIndexOrThrow("is_mass");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("message_id");
            final Message _result;
            // Only the first row is mapped; with no ORDER BY, which of several rows sharing a
            // message_id comes first is not defined.
            if (_cursor.moveToFirst()) {
                _result = new Message();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _result.setMessage(_tmpMessage);
                final int _tmpIsIncoming;
                _tmpIsIncoming = _cursor.getInt(_cursorIndexOfIsIncoming);
                _result.setIsIncoming(_tmpIsIncoming);
                final String _tmpOriginalSenderName;
                _tmpOriginalSenderName = _cursor.getString(_cursorIndexOfOriginalSenderName);
                _result.setOriginalSenderName(_tmpOriginalSenderName);
                final long _tmpReceivedTime;
                _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
                _result.setReceivedTime(_tmpReceivedTime);
                final String _tmpChatRoomId;
                _tmpChatRoomId = _cursor.getString(_cursorIndexOfChatRoomId);
                _result.setChatRoomId(_tmpChatRoomId);
                final int _tmpDeliveryStatus;
                _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
                _result.setDeliveryStatus(_tmpDeliveryStatus);
                final int _tmpIsConversation;
                _tmpIsConversation = _cursor.getInt(_cursorIndexOfIsConversation);
                _result.setIsConversation(_tmpIsConversation);
                final String _tmpMessageType;
                _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
                _result.setMessageType(_tmpMessageType);
                final String _tmpIsMass;
                _tmpIsMass = _cursor.getString(_cursorIndexOfIsMass);
                _result.setIsMass(_tmpIsMass);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                _result.setMessageId(_tmpMessageId);
            } else {
                // No matching row yields null, so callers must check before use.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled query are released on both the found and the not-found paths.
            _cursor.close();
            _statement.release();
        }
    }
}
