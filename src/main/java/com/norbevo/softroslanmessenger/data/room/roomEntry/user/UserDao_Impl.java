/*
 * Stores, removes, changes and reads User rows in the User table of a RoomDatabase, turning each
 * User object into a row of 23 columns and back. Writes go through three entity adapters and one
 * shared DELETE statement, all built once in the constructor, and each write method wraps its
 * statement in a database transaction so a failure rolls it back. Reads build a RoomSQLiteQuery,
 * run it against the database and copy each cursor row into a new User through its uid constructor
 * and its setters. The one-shot readers close the cursor and release the query before returning.
 * The LiveData readers keep their bound query for as long as the returned LiveData lives, and run
 * it again whenever the database reports a change to the User table.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.user;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements UserDao on top of one RoomDatabase. Every column name, SQL string and bind position
 * here must match the User table, because the readers resolve columns by name with
 * getColumnIndexOrThrow and the writers bind by position; renaming a column on one side only
 * breaks these methods at run time, not at compile time.
 */
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * The database every method runs against. It supplies the transactions, query execution and the
   * invalidation tracker that the LiveData readers subscribe to.
   */
  private final RoomDatabase __db;

  /**
   * Writes one User as a full row with INSERT OR REPLACE. It is built once and reused by
   * createUser, which acquires and releases its statement on each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * Removes a User's row, matching it on user_id only. Used by delete and deleteUsers.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  /**
   * Rewrites every column of an existing row, found by the User's current uid. Used by updateUser.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  /**
   * Pooled DELETE-by-user_id statement that deleteByUserId acquires and releases, so one compiled
   * statement can serve repeated calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  /**
   * Builds all four write helpers up front so that no method compiles its write SQL on first use;
   * the read methods build their own queries when they are called.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Inserts bind exactly 23 values, one per placeholder. Adding a column means changing the
    // column list, the placeholder count and bind() together, or the statement fails to bind.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key is
        // deleted and the new row written in its place, so calling createUser twice for the same
        // user overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `User`(`group_name`,`user_id`,`is_me`,`is_conversation`,`uid_row`,`int_status_mode`,`string_status_message`,`user_ip`,`user_pc_name`,`first_name`,`last_name`,`additional_information`,`department`,`job_title`,`os_version`,`idle_time`,`session_id`,`app_version`,`is_user_respond_to_last_rl`,`last_message`,`new_not_read_msg`,`_id`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions are 1-based and follow the column list in the INSERT. For example position 1 is
      // group_name, 2 is user_id, 22 is _id and 23 is name; shifting one bind shifts the data into
      // the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // groupName is read as a field, not through a getter as the other columns are. A null
        // field becomes SQL NULL, and the same null-or-string pattern repeats for every String
        // column below.
        if (value.groupName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupName);
        }
        // user_id goes into position 2. The delete and update adapters look rows up by this same
        // value, so it acts as the row's key for every write in this class.
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers turn
        // them back with != 0.
        _tmp = value.isMe() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isConversation() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getUidRow() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUidRow());
        }
        // int_status_mode is a primitive int, so it can never be null and is bound directly; the
        // status filters in the readers compare against this stored value.
        stmt.bindLong(6, value.getIntStatusMode());
        if (value.getStringStatusMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStringStatusMessage());
        }
        if (value.getUserIp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserIp());
        }
        if (value.getUserPcName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserPcName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastName());
        }
        if (value.getAdditionalInfo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalInfo());
        }
        if (value.getDepartment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartment());
        }
        if (value.getJobTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJobTitle());
        }
        if (value.getOsVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOsVersion());
        }
        if (value.getIdleTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIdleTime());
        }
        if (value.getSessionID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessionID());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAppVersion());
        }
        final int _tmp_2;
        // is_user_respond_to_last_rl is stored the same way as is_me and is_conversation, as 1 for
        // true and 0 for false.
        _tmp_2 = value.isUserRespondToLastRL() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getLastMessage() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastMessage());
        }
        // new_not_read_msg and _id are primitives and are always written as their current values.
        // The row therefore receives whatever getId() returns, including 0 for an object whose id
        // was never set.
        stmt.bindLong(21, value.getNewNotReadMsg());
        stmt.bindLong(22, value.getId());
        // name is the last of the 23 positions and also the sort key for most of the list readers
        // below.
        if (value.getName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getName());
        }
      }
    };
    // Deletion binds one value only. Every other field of the passed User is ignored, so a stale
    // object still deletes the row whose user_id equals its uid.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Every row whose user_id equals the bound value is removed; if user_id is unique this is
        // at most one row.
        return "DELETE FROM `User` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null uid is bound as NULL, and in SQL `user_id = NULL` is never true, so deleting a
        // User without a uid removes nothing and raises no error.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // The update adapter binds 24 values: the 23 column values, then the uid again for the WHERE
    // clause.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an exception. The
        // surrounding transaction in updateUser then ends without being marked successful, so
        // nothing from that call is kept.
        return "UPDATE OR ABORT `User` SET `group_name` = ?,`user_id` = ?,`is_me` = ?,`is_conversation` = ?,`uid_row` = ?,`int_status_mode` = ?,`string_status_message` = ?,`user_ip` = ?,`user_pc_name` = ?,`first_name` = ?,`last_name` = ?,`additional_information` = ?,`department` = ?,`job_title` = ?,`os_version` = ?,`idle_time` = ?,`session_id` = ?,`app_version` = ?,`is_user_respond_to_last_rl` = ?,`last_message` = ?,`new_not_read_msg` = ?,`_id` = ?,`name` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Positions 1 to 23 are bound exactly as in the insert adapter, so the SET list and bind
        // order here must change in step with the INSERT column list.
        if (value.groupName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupName);
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        // Same 1/0 encoding as the insert adapter; the two bind methods must stay identical for
        // the shared positions, or an update would store values that differ from an insert of the
        // same object.
        final int _tmp;
        _tmp = value.isMe() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isConversation() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getUidRow() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUidRow());
        }
        stmt.bindLong(6, value.getIntStatusMode());
        if (value.getStringStatusMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStringStatusMessage());
        }
        if (value.getUserIp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserIp());
        }
        if (value.getUserPcName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserPcName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastName());
        }
        if (value.getAdditionalInfo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalInfo());
        }
        if (value.getDepartment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartment());
        }
        if (value.getJobTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJobTitle());
        }
        if (value.getOsVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOsVersion());
        }
        if (value.getIdleTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIdleTime());
        }
        if (value.getSessionID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessionID());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAppVersion());
        }
        final int _tmp_2;
        _tmp_2 = value.isUserRespondToLastRL() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getLastMessage() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLastMessage());
        }
        // new_not_read_msg and _id are overwritten from the object on every update, so a caller
        // that changes one field must start from a fully loaded User, or the other columns are
        // reset to the object's defaults.
        stmt.bindLong(21, value.getNewNotReadMsg());
        stmt.bindLong(22, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getName());
        }
        // Position 24 fills the WHERE clause with the same uid written into user_id at position 2,
        // so the row is found by the object's current uid. If the uid was changed in memory, no
        // row with the new value exists and the update matches nothing.
        if (value.getUid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUid());
        }
      }
    };
    // A SharedSQLiteStatement hands out its compiled statement through acquire() and takes it back
    // with release(); deleteByUserId keeps that pairing in a finally block.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by a plain id string rather than a User object, so callers that hold only the id
        // do not need to build a User first.
        final String _query = "DELETE FROM User WHERE user_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one User row; see the OR REPLACE note on the insertion adapter for what
   * happens when the user already exists.
   */
  @Override
  public void createUser(final User user) {
    // The transaction is opened before the insert so that endTransaction in the finally block
    // always has a transaction to close, even if the insert throws.
    __db.beginTransaction();
    try {
      // insert acquires the adapter's statement, binds the User through bind() and executes it.
      // Its row id result is not used here.
      __insertionAdapterOfUser.insert(user);
      // Marking success only after the insert returns means an exception skips this line, and
      // endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path. It commits if setTransactionSuccessful was reached and rolls back
      // otherwise, and it leaves the database free for the next transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose user_id matches the given User's uid; no other field is used.
   */
  @Override
  public void delete(final User user) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here, so callers cannot tell a
      // hit from a miss.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes several Users in a single transaction: either every matching row is removed or, if one
   * delete throws, none are.
   */
  @Override
  public void deleteUsers(final User... user) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per array element. An empty varargs call
      // runs no delete and simply commits an empty transaction.
      __deletionAdapterOfUser.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row found by user.getUid() with all of the User's current values.
   */
  @Override
  public void updateUser(final User user) {
    __db.beginTransaction();
    try {
      // If no row has this uid, handle changes zero rows and returns normally; the zero count is
      // ignored, so a missing row is not reported.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose user_id equals userId, inside its own transaction.
   */
  @Override
  public void deleteByUserId(final String userId) {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is held for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      // A null userId is bound as NULL, which `user_id = ?` never matches, so the call then
      // deletes nothing.
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      // executeUpdateDelete returns the count of removed rows; the count is discarded, so deleting
      // an unknown id behaves the same as deleting a real one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the pooled statement is handed back
      // even when the delete throws.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  /**
   * Returns the User whose user_id equals id, or null when there is none. It runs synchronously on
   * the calling thread and without a transaction.
   */
  @Override
  public User getUser(final String id) {
    final String _sql = "SELECT * FROM User WHERE user_id = ?";
    // Borrows a pooled query object with room for one argument; it must be released after use,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the query becomes `user_id = NULL`, which matches no row, so getUser(null)
    // returns null instead of a user whose id is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The cursor is opened before the try so that the finally block only runs, and only closes it,
    // once it exists.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. A column missing from
      // the result throws IllegalArgumentException here rather than yielding a wrong value.
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // _result is final, so each branch below assigns it exactly once: a filled User or null.
      final User _result;
      // Only the first matching row is used. If several rows shared the id, the others would be
      // skipped silently; an empty cursor leads to the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        // user_id goes into the constructor, so the User exists with its uid before the setters
        // run; every other column is applied afterwards.
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        // group_name is assigned straight to the field, matching how the insert and update
        // adapters read it.
        _result.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        // Any non-zero stored value counts as true. For example 1 or 2 read as true and 0 reads as
        // false; a NULL cell reads as 0 from an SQLite cursor and so becomes false.
        _tmpMe = _tmp != 0;
        _result.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _result.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _result.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        // int_status_mode is copied as an int; this is the column that the status filters in the
        // list readers compare against.
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        _result.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _result.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _result.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _result.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _result.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _result.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _result.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _result.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _result.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _result.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _result.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _result.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        // _id is read as a long, matching the long bound by the adapters.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
      } else {
        // No row matched, so the caller receives null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if reading
      // a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that holds the User with user_id equal to id, or null, and is refreshed
   * after any change to the User table.
   */
  @Override
  public LiveData<User> getUserLD(final String id) {
    final String _sql = "SELECT * FROM User WHERE user_id = ?";
    // Unlike the one-shot readers, this query object is not released when the method returns; the
    // LiveData owns it and releases it in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, here. Every later recompute reruns the same bound query, so the
    // LiveData always follows this one id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // ComputableLiveData calls compute() when its value is first needed and again after
    // invalidate(); getLiveData() hands the caller the LiveData that receives each result.
    return new ComputableLiveData<User>() {
      // Holds the only strong reference to the table observer. The tracker keeps it weakly, so the
      // subscription lasts as long as this ComputableLiveData does.
      private InvalidationTracker.Observer _observer;

      @Override
      protected User compute() {
        // The observer is created on the first compute only; later computes see it already set and
        // do not subscribe a second time.
        if (_observer == null) {
          // Listens to the User table only; writes to any other table do not trigger a refresh.
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the cached User stale so that ComputableLiveData runs compute() again and
              // posts the fresh result.
              invalidate();
            }
          };
          // Registered weakly so that the tracker alone does not keep this LiveData reachable;
          // once the LiveData is gone the observer can be collected too.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is queried on every compute; each run opens a new cursor and
        // closes it before returning.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved on each compute because each compute gets a new cursor.
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
          final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
          final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
          final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
          final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
          final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
          final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
          final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
          final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
          final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
          final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
          final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
          final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
          final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
          final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final User _result;
          // Only the first row is used, as in getUser; an empty result becomes a null value on the
          // LiveData, not an error.
          if(_cursor.moveToFirst()) {
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            // The uid from the row goes into the constructor and the other columns are set
            // afterwards, in the same order as in getUser.
            _result = new User(_tmpUid);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _result.groupName = _tmpGroupName;
            final boolean _tmpMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMe);
            // Any non-zero value in is_me becomes true.
            _tmpMe = _tmp != 0;
            _result.setMe(_tmpMe);
            final boolean _tmpConversation;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
            _tmpConversation = _tmp_1 != 0;
            _result.setConversation(_tmpConversation);
            final String _tmpUidRow;
            _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
            _result.setUidRow(_tmpUidRow);
            final int _tmpIntStatusMode;
            _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
            // The stored status value is copied unchanged; this reader applies no status filter.
            _result.setIntStatusMode(_tmpIntStatusMode);
            final String _tmpStringStatusMessage;
            _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
            _result.setStringStatusMessage(_tmpStringStatusMessage);
            final String _tmpUserIp;
            _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
            _result.setUserIp(_tmpUserIp);
            final String _tmpUserPcName;
            _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
            _result.setUserPcName(_tmpUserPcName);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _result.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _result.setLastName(_tmpLastName);
            final String _tmpAdditionalInfo;
            _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
            _result.setAdditionalInfo(_tmpAdditionalInfo);
            final String _tmpDepartment;
            _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            _result.setDepartment(_tmpDepartment);
            final String _tmpJobTitle;
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            _result.setJobTitle(_tmpJobTitle);
            final String _tmpOsVersion;
            _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            _result.setOsVersion(_tmpOsVersion);
            final String _tmpIdleTime;
            _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
            _result.setIdleTime(_tmpIdleTime);
            final String _tmpSessionID;
            _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
            _result.setSessionID(_tmpSessionID);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            _result.setAppVersion(_tmpAppVersion);
            final boolean _tmpUserRespondToLastRL;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
            _tmpUserRespondToLastRL = _tmp_2 != 0;
            _result.setUserRespondToLastRL(_tmpUserRespondToLastRL);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _result.setLastMessage(_tmpLastMessage);
            final int _tmpNewNotReadMsg;
            _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
            _result.setNewNotReadMsg(_tmpNewNotReadMsg);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // _id is restored with setId from the long column.
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
          } else {
            // A missing row is emitted as null, so observers must handle a null User, for example
            // after the row is deleted.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query must survive for the next compute, so it is
          // not released.
          _cursor.close();
        }
      }

      // The bound query is handed back only when this object is finalized by the garbage
      // collector, since compute() may run any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns every User row, sorted by name, as a new list; an empty table gives an empty list,
   * never null.
   */
  @Override
  public List<User> getAllUsers() {
    // Sorted by the name column using SQLite's default ordering for its values.
    final String _sql = "SELECT * FROM User ORDER BY name";
    // No arguments, so the query object is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread; the cursor is closed and the query released in the
    // finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Resolved once before the loop so each row reuses the same positions.
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is sized to the cursor's row count up front, so adding every row causes no
      // resizing.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports whether a
      // row exists; a zero-row result skips the loop.
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // A new User per row; no object is shared between list entries.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        // Any non-zero is_me value becomes true.
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Status is copied unchanged; this reader keeps rows of every status.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Restores _id from its long column.
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Rows are appended in cursor order, so the list keeps the ORDER BY name sort.
        _result.add(_item);
      }
      // Returned only after every row is copied; the finally block then closes the cursor and
      // releases the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getAllUsers that re-runs the sorted query after each change to the User
   * table.
   */
  @Override
  public LiveData<List<User>> getLDAllUsers() {
    final String _sql = "SELECT * FROM User ORDER BY name";
    // Held by the returned LiveData for its whole life and released in finalize, not before
    // returning.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The list is recomputed in full on each invalidation; each emission is a new list, not the
    // previous one edited in place.
    return new ComputableLiveData<List<User>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<User> compute() {
        // The observer is created on the first compute only, so repeated computes do not stack
        // subscriptions.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to User, including ones by this class's own write methods, marks the
              // list stale and triggers a recompute.
              invalidate();
            }
          };
          // Weakly held by the tracker; the _observer field is what keeps it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a new cursor on the same statement and closes it in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
          final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
          final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
          final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
          final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
          final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
          final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
          final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
          final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
          final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
          final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
          final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
          final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
          final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
          final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // Sized to the row count; with no users the emitted value is an empty list.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            // Each row becomes a new User built from its uid.
            _item = new User(_tmpUid);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.groupName = _tmpGroupName;
            final boolean _tmpMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMe);
            _tmpMe = _tmp != 0;
            // is_me is restored as non-zero means true.
            _item.setMe(_tmpMe);
            final boolean _tmpConversation;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
            _tmpConversation = _tmp_1 != 0;
            _item.setConversation(_tmpConversation);
            final String _tmpUidRow;
            _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
            _item.setUidRow(_tmpUidRow);
            final int _tmpIntStatusMode;
            _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
            _item.setIntStatusMode(_tmpIntStatusMode);
            final String _tmpStringStatusMessage;
            _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
            _item.setStringStatusMessage(_tmpStringStatusMessage);
            final String _tmpUserIp;
            _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
            _item.setUserIp(_tmpUserIp);
            final String _tmpUserPcName;
            _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
            _item.setUserPcName(_tmpUserPcName);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _item.setLastName(_tmpLastName);
            final String _tmpAdditionalInfo;
            _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
            _item.setAdditionalInfo(_tmpAdditionalInfo);
            final String _tmpDepartment;
            _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            _item.setDepartment(_tmpDepartment);
            final String _tmpJobTitle;
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            _item.setJobTitle(_tmpJobTitle);
            final String _tmpOsVersion;
            _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            _item.setOsVersion(_tmpOsVersion);
            final String _tmpIdleTime;
            _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
            _item.setIdleTime(_tmpIdleTime);
            final String _tmpSessionID;
            _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionID(_tmpSessionID);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            _item.setAppVersion(_tmpAppVersion);
            final boolean _tmpUserRespondToLastRL;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
            _tmpUserRespondToLastRL = _tmp_2 != 0;
            _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            final int _tmpNewNotReadMsg;
            _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
            _item.setNewNotReadMsg(_tmpNewNotReadMsg);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            // Appended in the ORDER BY name order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every compute, but the query stays held for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the garbage collector finalizes this object.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the Users of one group, or the Users with no group when groupName is null.
   */
  @Override
  public List<User> getUsersByGroup(final String groupName) {
    // IS, unlike =, treats two NULLs as equal: a null groupName matches rows whose group_name is
    // NULL, and a non-null name matches only equal strings. There is no ORDER BY, so the list
    // order is whatever SQLite returns.
    final String _sql = "SELECT * FROM User WHERE User.group_name IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL is meaningful here because of IS: getUsersByGroup(null) returns the users
    // without a group.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    // Executed synchronously; closed and released in the finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // An unknown group gives an empty list, never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // A new User is built per row, starting from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        // group_name is copied back into the field; with IS NULL matching, it is null for every
        // row when groupName was null.
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Rows are added in the order the cursor returns them, which is unspecified because the
        // query has no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of all Users whose int_status_mode is neither 10 nor 4, sorted by name, refreshed
   * after each User table change.
   */
  @Override
  public LiveData<List<User>> getLDNoTOfflineAndNotConvers() {
    // Both conditions must hold. For example statuses 3, 10 and 4 give 3 kept, 10 dropped and 4
    // dropped. A NULL status fails both comparisons in SQL and is dropped as well.
    final String _sql = "SELECT * FROM User WHERE int_status_mode <> '10' AND int_status_mode <> '4' ORDER BY name";
    // Owned by the LiveData and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The filter runs in SQL on every recompute, so a user whose status changes to 10 or 4
    // disappears from the next emitted list.
    return new ComputableLiveData<List<User>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<User> compute() {
        // Subscribes on the first compute only.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to User, not only status changes, triggers a full recompute of the
              // filtered list.
              invalidate();
            }
          };
          // Weakly registered; kept alive by the _observer field.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new cursor per compute over the same filtered statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
          final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
          final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
          final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
          final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
          final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
          final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
          final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
          final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
          final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
          final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
          final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
          final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
          final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
          final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // An empty list is emitted when every user has status 10 or 4.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item = new User(_tmpUid);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.groupName = _tmpGroupName;
            final boolean _tmpMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMe);
            _tmpMe = _tmp != 0;
            _item.setMe(_tmpMe);
            final boolean _tmpConversation;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
            _tmpConversation = _tmp_1 != 0;
            _item.setConversation(_tmpConversation);
            final String _tmpUidRow;
            _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
            _item.setUidRow(_tmpUidRow);
            final int _tmpIntStatusMode;
            _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
            // Every status stored here is neither 10 nor 4, because of the WHERE clause.
            _item.setIntStatusMode(_tmpIntStatusMode);
            final String _tmpStringStatusMessage;
            _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
            _item.setStringStatusMessage(_tmpStringStatusMessage);
            final String _tmpUserIp;
            _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
            _item.setUserIp(_tmpUserIp);
            final String _tmpUserPcName;
            _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
            _item.setUserPcName(_tmpUserPcName);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _item.setLastName(_tmpLastName);
            final String _tmpAdditionalInfo;
            _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
            _item.setAdditionalInfo(_tmpAdditionalInfo);
            final String _tmpDepartment;
            _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            _item.setDepartment(_tmpDepartment);
            final String _tmpJobTitle;
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            _item.setJobTitle(_tmpJobTitle);
            final String _tmpOsVersion;
            _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            _item.setOsVersion(_tmpOsVersion);
            final String _tmpIdleTime;
            _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
            _item.setIdleTime(_tmpIdleTime);
            final String _tmpSessionID;
            _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionID(_tmpSessionID);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            _item.setAppVersion(_tmpAppVersion);
            final boolean _tmpUserRespondToLastRL;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
            _tmpUserRespondToLastRL = _tmp_2 != 0;
            _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            final int _tmpNewNotReadMsg;
            _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
            _item.setNewNotReadMsg(_tmpNewNotReadMsg);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            // Appended in name order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement is kept for later recomputes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalization, as in the other LiveData readers.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData of all Users whose int_status_mode is not 10, refreshed after each User table change.
   */
  @Override
  public LiveData<List<User>> getLDNoTOffline() {
    // Unlike getNoTOffline, this query has no ORDER BY, so the emitted list order is whatever
    // SQLite returns and can differ between emissions.
    final String _sql = "SELECT * FROM User WHERE int_status_mode <> '10' ";
    // Held by the LiveData until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recomputes the whole filtered list whenever invalidate() is called.
    return new ComputableLiveData<List<User>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<User> compute() {
        // The observer is created and registered once, on the first compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Weak registration; the _observer field keeps the subscription alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-queried each compute; closed in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
          final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
          final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
          final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
          final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
          final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
          final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
          final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
          final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
          final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
          final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
          final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
          final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
          final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
          final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
          final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // Sized to the result; an empty table or all-10 table gives an empty list.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item = new User(_tmpUid);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.groupName = _tmpGroupName;
            final boolean _tmpMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMe);
            _tmpMe = _tmp != 0;
            _item.setMe(_tmpMe);
            final boolean _tmpConversation;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
            _tmpConversation = _tmp_1 != 0;
            _item.setConversation(_tmpConversation);
            final String _tmpUidRow;
            _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
            _item.setUidRow(_tmpUidRow);
            final int _tmpIntStatusMode;
            _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
            // No row here has status 10; 4 and every other value remain.
            _item.setIntStatusMode(_tmpIntStatusMode);
            final String _tmpStringStatusMessage;
            _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
            _item.setStringStatusMessage(_tmpStringStatusMessage);
            final String _tmpUserIp;
            _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
            _item.setUserIp(_tmpUserIp);
            final String _tmpUserPcName;
            _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
            _item.setUserPcName(_tmpUserPcName);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _item.setLastName(_tmpLastName);
            final String _tmpAdditionalInfo;
            _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
            _item.setAdditionalInfo(_tmpAdditionalInfo);
            final String _tmpDepartment;
            _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            _item.setDepartment(_tmpDepartment);
            final String _tmpJobTitle;
            _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            _item.setJobTitle(_tmpJobTitle);
            final String _tmpOsVersion;
            _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
            _item.setOsVersion(_tmpOsVersion);
            final String _tmpIdleTime;
            _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
            _item.setIdleTime(_tmpIdleTime);
            final String _tmpSessionID;
            _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
            _item.setSessionID(_tmpSessionID);
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            _item.setAppVersion(_tmpAppVersion);
            final boolean _tmpUserRespondToLastRL;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
            _tmpUserRespondToLastRL = _tmp_2 != 0;
            _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            final int _tmpNewNotReadMsg;
            _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
            _item.setNewNotReadMsg(_tmpNewNotReadMsg);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            // Added in cursor order, which is unsorted for this query.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor only; the query lives on for later computes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the Users of one group whose status is not 10, sorted by name.
   */
  @Override
  public List<User> getNotOfflineForGroup(final String groupName) {
    // Uses = rather than the IS of getUsersByGroup, so a null groupName matches no row and yields
    // an empty list, even for users without a group.
    final String _sql = "SELECT * FROM User WHERE group_name = ? AND int_status_mode <> '10' ORDER BY name";
    // One bind slot, filled with the group name below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NULL is bound but never matched under =, so this branch always ends in an empty result.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    // Synchronous query; cursor and statement are freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Empty when the group has no users or all of them have status 10.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // A new User per row, built from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Any status but 10 may appear here.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Appended in name order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the Users of one group whose status is exactly 10, sorted by name: the complement,
   * within that group, of getNotOfflineForGroup.
   */
  @Override
  public List<User> getOfflineForGroup(final String groupName) {
    // In SQLite == means the same as =. Status 10 rows of the group are kept; every other status,
    // and a NULL status, is dropped.
    final String _sql = "SELECT * FROM User WHERE group_name = ? AND int_status_mode == '10' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with getNotOfflineForGroup, a null group name matches nothing under =, so the result is
    // empty.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    // Runs on the calling thread; freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Empty when the group has no users with status 10.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // Each row becomes a new User starting from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Every status read here is 10, because of the WHERE clause.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Appended in name order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then the pooled query released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot form of getLDNoTOfflineAndNotConvers: the same filter and sort, returned once with no
   * refresh.
   */
  @Override
  public List<User> getNoTOfflineAndNotConvers() {
    // Drops status 10 and status 4 rows; for statuses 3, 4 and 10 only the 3 row is returned. NULL
    // statuses are dropped too.
    final String _sql = "SELECT * FROM User WHERE int_status_mode <> '10' AND int_status_mode <> '4' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads whatever is committed at call time; later changes are not reflected in the returned
    // list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // An empty list when every row has status 10 or 4.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // A new User per row from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Any status but 10 and 4.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Appended in name order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed before the query is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot list of all Users whose status is not 10.
   */
  @Override
  public List<User> getNoTOffline() {
    // Unlike getLDNoTOffline, this query sorts by name, so the two can return the same rows in a
    // different order.
    final String _sql = "SELECT * FROM User WHERE int_status_mode <> '10' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Synchronous; freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Empty when every user has status 10.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // Each row becomes a new User from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Any status but 10.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Appended in name order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are freed on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot list of all Users whose status is exactly 10, sorted by name: the complement of
   * getNoTOffline, with NULL statuses in neither list.
   */
  @Override
  public List<User> getOffline() {
    // == is equality in SQLite, so only status 10 rows are returned.
    final String _sql = "SELECT * FROM User WHERE int_status_mode == '10' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously; freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Empty when no user has status 10.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // A new User per row from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Every status read here is 10.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Appended in name order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed, then released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One-shot list of all Users whose status is not 4, sorted by name; status 10 rows are kept.
   */
  @Override
  public List<User> getNotConvers() {
    // Only status 4 is excluded. For statuses 3, 4 and 10 the 3 and 10 rows are returned. A NULL
    // status is also excluded, because the comparison gives NULL.
    final String _sql = "SELECT * FROM User WHERE int_status_mode <> '4' ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Synchronous; freed in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfMe = _cursor.getColumnIndexOrThrow("is_me");
      final int _cursorIndexOfConversation = _cursor.getColumnIndexOrThrow("is_conversation");
      final int _cursorIndexOfUidRow = _cursor.getColumnIndexOrThrow("uid_row");
      final int _cursorIndexOfIntStatusMode = _cursor.getColumnIndexOrThrow("int_status_mode");
      final int _cursorIndexOfStringStatusMessage = _cursor.getColumnIndexOrThrow("string_status_message");
      final int _cursorIndexOfUserIp = _cursor.getColumnIndexOrThrow("user_ip");
      final int _cursorIndexOfUserPcName = _cursor.getColumnIndexOrThrow("user_pc_name");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
      final int _cursorIndexOfAdditionalInfo = _cursor.getColumnIndexOrThrow("additional_information");
      final int _cursorIndexOfDepartment = _cursor.getColumnIndexOrThrow("department");
      final int _cursorIndexOfJobTitle = _cursor.getColumnIndexOrThrow("job_title");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("os_version");
      final int _cursorIndexOfIdleTime = _cursor.getColumnIndexOrThrow("idle_time");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfUserRespondToLastRL = _cursor.getColumnIndexOrThrow("is_user_respond_to_last_rl");
      final int _cursorIndexOfLastMessage = _cursor.getColumnIndexOrThrow("last_message");
      final int _cursorIndexOfNewNotReadMsg = _cursor.getColumnIndexOrThrow("new_not_read_msg");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Empty when every row has status 4.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // Each row becomes a new User from its uid.
        _item = new User(_tmpUid);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.groupName = _tmpGroupName;
        final boolean _tmpMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMe);
        _tmpMe = _tmp != 0;
        _item.setMe(_tmpMe);
        final boolean _tmpConversation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConversation);
        _tmpConversation = _tmp_1 != 0;
        _item.setConversation(_tmpConversation);
        final String _tmpUidRow;
        _tmpUidRow = _cursor.getString(_cursorIndexOfUidRow);
        _item.setUidRow(_tmpUidRow);
        final int _tmpIntStatusMode;
        _tmpIntStatusMode = _cursor.getInt(_cursorIndexOfIntStatusMode);
        // Any status but 4, including 10.
        _item.setIntStatusMode(_tmpIntStatusMode);
        final String _tmpStringStatusMessage;
        _tmpStringStatusMessage = _cursor.getString(_cursorIndexOfStringStatusMessage);
        _item.setStringStatusMessage(_tmpStringStatusMessage);
        final String _tmpUserIp;
        _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
        _item.setUserIp(_tmpUserIp);
        final String _tmpUserPcName;
        _tmpUserPcName = _cursor.getString(_cursorIndexOfUserPcName);
        _item.setUserPcName(_tmpUserPcName);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAdditionalInfo;
        _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _item.setAdditionalInfo(_tmpAdditionalInfo);
        final String _tmpDepartment;
        _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
        _item.setDepartment(_tmpDepartment);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        _item.setJobTitle(_tmpJobTitle);
        final String _tmpOsVersion;
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpIdleTime;
        _tmpIdleTime = _cursor.getString(_cursorIndexOfIdleTime);
        _item.setIdleTime(_tmpIdleTime);
        final String _tmpSessionID;
        _tmpSessionID = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionID(_tmpSessionID);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final boolean _tmpUserRespondToLastRL;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserRespondToLastRL);
        _tmpUserRespondToLastRL = _tmp_2 != 0;
        _item.setUserRespondToLastRL(_tmpUserRespondToLastRL);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        final int _tmpNewNotReadMsg;
        _tmpNewNotReadMsg = _cursor.getInt(_cursorIndexOfNewNotReadMsg);
        _item.setNewNotReadMsg(_tmpNewNotReadMsg);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        // Appended in name order.
        _result.add(_item);
      }
      // The caller owns the returned list; the finally block still closes the cursor and releases
      // the query.
      return _result;
    } finally {
      // Closed before the pooled query is released, as in every one-shot reader here.
      _cursor.close();
      _statement.release();
    }
  }
}
