/*
 * Implements IpAddressDao on a RoomDatabase by running fixed SQL against the IpAddress table,
 * whose single mapped column is ip_address. The constructor prepares four reusable statements, and
 * each write method runs one of them inside its own transaction, committing only if no exception
 * escapes. The read methods acquire a pooled RoomSQLiteQuery, map each cursor row to new
 * IpAddress(value) and release the cursor and query in finally blocks. The LiveData read runs its
 * query again whenever the database reports a change to the IpAddress table.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses;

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

@SuppressWarnings({"unchecked", "deprecation"})
public class IpAddressDao_Impl implements IpAddressDao {
  // Database shared by every adapter and shared statement below, each of which is bound to it in
  // the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIpAddress;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIpAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByString;

  private final SharedSQLiteStatement __preparedStmtOfDropTable;

  public IpAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the entity's ip_address to the single placeholder; a null address is bound as SQL
    // NULL, so bindString is never given null.
    this.__insertionAdapterOfIpAddress = new EntityInsertionAdapter<IpAddress>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IpAddress`(`ip_address`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IpAddress value) {
        if (value.getIpAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIpAddress());
        }
      }
    };
    // Deletion matches on ip_address alone, so delete removes whichever row has the same address
    // as the given object; a null address matches nothing because = NULL is never true.
    this.__deletionAdapterOfIpAddress = new EntityDeletionOrUpdateAdapter<IpAddress>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IpAddress` WHERE `ip_address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IpAddress value) {
        if (value.getIpAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIpAddress());
        }
      }
    };
    // Shared statements are compiled once and reused through acquire and release, so each caller
    // must release what it acquires.
    this.__preparedStmtOfDeleteByString = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IpAddress WHERE ip_address = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDropTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IpAddress";
        return _query;
      }
    };
  }

  @Override
  public void createIp(IpAddress ipAddress) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIpAddress.insert(ipAddress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(IpAddress ipAddress) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfIpAddress.handle(ipAddress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByString(String ip) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByString.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (ip == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ip);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByString.release(_stmt);
    }
  }

  @Override
  public void dropTable() {
    // DELETE without WHERE removes every row but keeps the table and its schema.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTable.release(_stmt);
    }
  }

  @Override
  public IpAddress getIpAddress(String ip) {
    final String _sql = "SELECT * FROM IpAddress WHERE ip_address =?";
    // The second argument is the number of bind placeholders in the SQL, here one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws at once if the result set lacks an ip_address column.
      final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ip_address");
      final IpAddress _result;
      // Only the first matching row is read; with no match the method returns null, so asking for
      // an address that was never inserted yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _result = new IpAddress(_tmpIpAddress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's pool, so it must not be used afterwards.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<IpAddress>> getLiveDataAllIpAddress() {
    final String _sql = "SELECT * FROM IpAddress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<IpAddress>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<IpAddress> compute() {
        // The table observer is created on the first computation only and registered weakly, so it
        // does not keep this LiveData alive; each later change to IpAddress calls invalidate,
        // which schedules compute again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("IpAddress") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same statement is reused on every recomputation, so it is not released here but in
        // finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ip_address");
          final List<IpAddress> _result = new ArrayList<IpAddress>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IpAddress _item;
            final String _tmpIpAddress;
            _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
            _item = new IpAddress(_tmpIpAddress);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<IpAddress> getAllIpAddress() {
    final String _sql = "SELECT * FROM IpAddress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIpAddress = _cursor.getColumnIndexOrThrow("ip_address");
      // Capacity is presized from the row count; an empty table yields an empty list, never null.
      final List<IpAddress> _result = new ArrayList<IpAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IpAddress _item;
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        _item = new IpAddress(_tmpIpAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
