/*
 * Implements the offline-message DAO against a RoomDatabase using three prepared SQL forms. Saving
 * binds seven entity fields to an INSERT OR REPLACE statement inside a transaction. Deleting
 * borrows one shared DELETE statement, binds the id and runs it inside a transaction. Reading
 * binds the recipient id, walks the cursor and builds one OfflineMessageForForwarding per row.
 * Each borrowed statement or cursor is returned or closed in a finally block, so a failing call
 * does not leak it.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageForForwardingDao_Impl implements OfflineMessageForForwardingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOfflineMessageForForwarding;

  /**
   * One compiled DELETE is reused across calls; acquire and release must be paired, as
   * deleteByMessageId does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageId;

  public OfflineMessageForForwardingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineMessageForForwarding = new EntityInsertionAdapter<OfflineMessageForForwarding>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OfflineMessageForForwarding`(`to_user_id`,`from_user_id`,`message_id`,`time_stamp`,`user_name`,`message`,`message_type`) VALUES (?,?,?,?,?,?,?)";
      }

      // Positions 1 to 7 follow the column list in createQuery, so getType fills message_type at
      // 7. Reordering either side without the other writes values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMessageForForwarding value) {
        // Each nullable value is bound as SQL NULL because bindString does not take null.
        if (value.getToUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToUserId());
        }
        if (value.getFromUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromUserId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTimeStamp());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
      }
    };
    this.__preparedStmtOfDeleteByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OfflineMessageForForwarding WHERE message_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void storeOfflineMessage(OfflineMessageForForwarding message) {
    // endTransaction rolls back unless setTransactionSuccessful ran first, so an exception from
    // insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineMessageForForwarding.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMessageId(String messageId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageId.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and message_id = NULL matches no row, so nothing is deleted.
      if (messageId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, messageId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement in finally lets the next delete reuse it even after a failure.
      __preparedStmtOfDeleteByMessageId.release(_stmt);
    }
  }

  @Override
  public List<OfflineMessageForForwarding> getOfflineMessageForUserId(String userId) {
    final String _sql = "SELECT * FROM OfflineMessageForForwarding WHERE to_user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Reads run outside a transaction, unlike the two writes.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query, so they do not depend on the order
      // SELECT * returns; a missing column throws here before any row is read.
      final int _cursorIndexOfToUserId = _cursor.getColumnIndexOrThrow("to_user_id");
      final int _cursorIndexOfFromUserId = _cursor.getColumnIndexOrThrow("from_user_id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("message_id");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("time_stamp");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("message_type");
      // An empty result yields an empty list, never null.
      final List<OfflineMessageForForwarding> _result = new ArrayList<OfflineMessageForForwarding>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMessageForForwarding _item;
        final String _tmpToUserId;
        _tmpToUserId = _cursor.getString(_cursorIndexOfToUserId);
        final String _tmpFromUserId;
        _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        final String _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        // Arguments must stay in the constructor's parameter order; all seven columns are read as
        // strings, nulls included.
        _item = new OfflineMessageForForwarding(_tmpToUserId,_tmpFromUserId,_tmpMessageId,_tmpTimeStamp,_tmpUserName,_tmpMessage,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
