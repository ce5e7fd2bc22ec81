/*
 * Implements GroupDao on a Room database. Writes go through an insertion adapter, an update
 * adapter and two shared prepared statements, and each write runs in its own transaction that
 * commits only if setTransactionSuccessful is reached. Reads bind a pooled RoomSQLiteQuery, walk a
 * Cursor and rebuild each row as a Group. The adapters and statements are made once in the
 * constructor and reused by every call. getLiveDataAllGroups queries again whenever the database's
 * invalidation tracker reports a change to the Group table, which the write methods here cause.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.group;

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
 * Every statement names the table as `Group` in backticks, since GROUP is an SQL keyword. Rows are
 * mapped through the Group(name) constructor, then setExpanded and setId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class GroupDao_Impl implements GroupDao {
  // The database all statements run on; its transactions and invalidation tracker are shared with
  // every other DAO of the same instance.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds a Group into it on each insert call.
  private final EntityInsertionAdapter __insertionAdapterOfGroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroup;

  // Shared statements hand out one compiled statement and must get it back through release after
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  private final SharedSQLiteStatement __preparedStmtOfSetExpanded;

  // The objects are only created here; each statement is compiled on its first acquire.
  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a group not yet stored gets the next _id from
        // AUTOINCREMENT. Placeholder n is filled by bind index n below.
        return "INSERT OR ABORT INTO `Group`(`is_expanded`,`_id`,`name`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        final int _tmp;
        // is_expanded goes to placeholder 1 as 1 or 0.
        _tmp = value.isExpanded() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // Example: new Group("Work") has id 0, nullif makes it NULL and SQLite picks the next _id,
        // say 5. The Group object still holds 0 afterwards, so read the row back, for instance
        // with getGroupByName, to learn its id.
        stmt.bindLong(2, value.getId());
        // A null name is stored as SQL NULL and not as an empty string.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // The row is found by _id (placeholder 4); a group with id 0 was never stored and
        // updates nothing.
        return "UPDATE OR ABORT `Group` SET `is_expanded` = ?,`_id` = ?,`name` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        final int _tmp;
        _tmp = value.isExpanded() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // The id is bound twice: placeholder 2 writes _id back with the same value, and
        // placeholder 4 selects the row.
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `Group` WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetExpanded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `Group` SET is_expanded = ? WHERE _id = ?";
        return _query;
      }
    };
  }

  @Override
  public void createGroup(Group group) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // insert binds the group through the adapter above and runs the INSERT on this connection.
      __insertionAdapterOfGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroup(Group group) {
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here, so updating a group that
      // is not stored ends quietly.
      __updateAdapterOfGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGroupId(long groupId) {
    // The shared statement is released in finally after the transaction ends, so it goes back
    // for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, groupId);
      // Deleting an _id that does not exist changes no row and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroupId.release(_stmt);
    }
  }

  @Override
  public void setExpanded(long groupId, boolean expanded) {
    // Changes only is_expanded, so unlike updateGroup this call cannot overwrite the name with a
    // stale value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetExpanded.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The flag is stored as 1 or 0.
      final int _tmp;
      _tmp = expanded ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // Placeholder 2 is the WHERE _id; the order of binds follows the order of the ? marks in the
      // SQL.
      _stmt.bindLong(_argIndex, groupId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetExpanded.release(_stmt);
    }
  }

  @Override
  public Group getGroupByName(String name) {
    final String _sql = "SELECT * FROM `Group` WHERE name = ? ORDER BY _id LIMIT 1";
    // Takes a query object from Room's pool, sized for one argument; release in finally returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which "=" never matches, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before reading; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfIsExpanded = _cursor.getColumnIndexOrThrow("is_expanded");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final Group _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // The row is rebuilt through the constructor, which marks the item as a group (not a
        // user). Then is_expanded and _id are set from the cursor.
        _result = new Group(_tmpName);
        final boolean _tmpIsExpanded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExpanded);
        // Any nonzero stored value reads back as expanded.
        _tmpIsExpanded = _tmp != 0;
        _result.setExpanded(_tmpIsExpanded);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // No row matched, so the caller gets null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Group> getAllGroups() {
    final String _sql = "SELECT * FROM `Group` ORDER BY _id";
    // The query has no arguments, so the pooled statement is taken with size 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIsExpanded = _cursor.getColumnIndexOrThrow("is_expanded");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // An empty table yields an empty list, never null.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      // ORDER BY _id gives the groups in the order they were inserted, because AUTOINCREMENT ids
      // only grow.
      while(_cursor.moveToNext()) {
        final Group _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new Group(_tmpName);
        final boolean _tmpIsExpanded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExpanded);
        _tmpIsExpanded = _tmp != 0;
        _item.setExpanded(_tmpIsExpanded);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Group>> getLiveDataAllGroups() {
    final String _sql = "SELECT * FROM `Group` ORDER BY _id";
    // Unlike the other reads, this query object is taken once and kept for the whole life of the
    // returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute off the main thread while the LiveData has active observers,
    // and runs it again after invalidate.
    return new ComputableLiveData<List<Group>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Group> compute() {
        // Registered on the first compute only; any write to Group then triggers a new query.
        if (_observer == null) {
          // The observer watches the Group table only; writes to other tables do not refresh this
          // list.
          _observer = new InvalidationTracker.Observer("Group") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the current list as stale, so compute runs again and the LiveData receives a
              // fresh list.
              invalidate();
            }
          };
          // The tracker holds the observer only weakly, so observing does not keep this LiveData
          // alive once nothing else refers to it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfIsExpanded = _cursor.getColumnIndexOrThrow("is_expanded");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new Group(_tmpName);
            final boolean _tmpIsExpanded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsExpanded);
            _tmpIsExpanded = _tmp != 0;
            _item.setExpanded(_tmpIsExpanded);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays for the next compute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every recomputation reuses the statement, so it is released only with this object.
        _statement.release();
      }
    }.getLiveData();
  }
}
