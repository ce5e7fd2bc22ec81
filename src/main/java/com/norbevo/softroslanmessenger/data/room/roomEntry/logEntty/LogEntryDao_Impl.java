/*
 * Reads chat records from a Room database whose RoomDatabase handle is passed in at construction.
 * Message and FileTransfer rows of one chat room can be fetched once as a list or watched as
 * LiveData, and LogEntry rows can be fetched by chat_room_id when both delivery_status and
 * is_incoming are 0. Each lookup takes a pooled RoomSQLiteQuery, binds its one argument, runs it
 * through the shared handle and copies each cursor row into a new entity by column name. The
 * one-shot lookups close the cursor and release the statement before returning. The LiveData
 * lookups keep the statement bound for reruns and register a table observer, so a write to the
 * watched table makes the query run again.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps no state besides the database handle. Every query method builds and frees its own
 * statement and cursor, so the methods can be called in any order.
 */
public class LogEntryDao_Impl implements LogEntryDao {
  /**
   * Shared by all five query methods: each runs its statement through it, and the two LiveData
   * methods also register with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * The handle is not checked here; a null one fails only when a query method first calls query or
   * getInvalidationTracker on it.
   */
  public LogEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Runs the query once on the calling thread and returns a new list in ascending received_time
   * order. A room with no rows gives an empty list, never null, and rows with equal received_time
   * have no defined order between them.
   */
  @Override
  public List<Message> getMessagesForChatRoomId(String roomId) {
    // With = a null roomId, bound below as SQL NULL, matches no row at all, because NULL = NULL is
    // not true in SQLite; getNewNotReadLogEntryForUserId uses IS instead.
    final String _sql = "SELECT * FROM Message WHERE chat_room_id = ? ORDER BY received_time ";
    // acquire takes a statement sized for one argument from Room's shared pool; it has to be given
    // back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite argument indexes start at 1, matching the single ? placeholder.
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // The cursor is opened before the try, so the finally block below runs only once a cursor
    // exists.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once per query rather than once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one of them, so
      // a renamed Message column must also be renamed in these strings.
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
      // Presizing to getCount avoids regrowth: a room with 40 messages allocates 40 slots up
      // front, and with 0 rows the empty list is returned as is.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // id is written to the field directly while every other column goes through a setter, so
        // any setter logic runs for all columns except _id.
        _item.id = _tmpId;
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final int _tmpIs_incoming;
        // The flag columns are read with getInt and handed to setters that take int.
        _tmpIs_incoming = _cursor.getInt(_cursorIndexOfIsIncoming);
        _item.setIsIncoming(_tmpIs_incoming);
        final String _tmpOriginal_sender_name;
        _tmpOriginal_sender_name = _cursor.getString(_cursorIndexOfOriginalSenderName);
        _item.setOriginalSenderName(_tmpOriginal_sender_name);
        final long _tmpReceived_time;
        _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
        _item.setReceivedTime(_tmpReceived_time);
        final String _tmpChat_room_id;
        _tmpChat_room_id = _cursor.getString(_cursorIndexOfChatRoomId);
        _item.setChatRoomId(_tmpChat_room_id);
        final int _tmpDelivery_status;
        _tmpDelivery_status = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _item.setDeliveryStatus(_tmpDelivery_status);
        final int _tmpIs_conversation;
        _tmpIs_conversation = _cursor.getInt(_cursorIndexOfIsConversation);
        _item.setIsConversation(_tmpIs_conversation);
        final String _tmpMessage_type;
        _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessage_type);
        final String _tmpIs_mass;
        // is_mass is read with getString, so its value reaches setIsMass as text rather than as a
        // number.
        _tmpIs_mass = _cursor.getString(_cursorIndexOfIsMass);
        _item.setIsMass(_tmpIs_mass);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUser_id);
        final String _tmpMessage_id;
        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessage_id);
        _result.add(_item);
      }
      // The list is a fresh ArrayList that this class keeps no reference to, so the caller may
      // change it freely.
      return _result;
    } finally {
      // Runs on success and also when a column lookup or setter throws. The cursor is closed first
      // and then the statement is returned to the pool, after which the statement must not be used
      // again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same flow as getMessagesForChatRoomId, against the FileTransfer table: one query, fresh list
   * in received_time order, everything released before returning.
   */
  @Override
  public List<FileTransfer> getFTForChatRoomId(String roomId) {
    // As with Message, a null roomId binds NULL, and under = that matches no row.
    final String _sql = "SELECT * FROM FileTransfer WHERE chat_room_id = ? ORDER BY received_time ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The seven transfer columns are looked up ahead of the log columns that FileTransfer shares
      // with Message and LogEntry.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfFilesNumber = _cursor.getColumnIndexOrThrow("files_number");
      final int _cursorIndexOfFilesTotalSize = _cursor.getColumnIndexOrThrow("files_total_size");
      final int _cursorIndexOfFilesTransferred = _cursor.getColumnIndexOrThrow("files_transferred");
      // The column is ft_progress but the setter is setProgress, so renaming either side means
      // changing this string and the entity together.
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("ft_progress");
      final int _cursorIndexOfFolderPath = _cursor.getColumnIndexOrThrow("folder_path");
      final int _cursorIndexOfTransferState = _cursor.getColumnIndexOrThrow("transfer_state");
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
      // One slot per returned row, for example 3 slots for a room with three transfers.
      final List<FileTransfer> _result = new ArrayList<FileTransfer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileTransfer _item;
        _item = new FileTransfer();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // As with Message, only the id goes straight into the field.
        _item.id = _tmpId;
        final int _tmpFiles_number;
        _tmpFiles_number = _cursor.getInt(_cursorIndexOfFilesNumber);
        _item.setFilesNumber(_tmpFiles_number);
        final long _tmpFiles_total_size;
        // files_total_size is read as a long, so a total such as 3,000,000,000 bytes, beyond the
        // int range, survives intact; files_number and files_transferred are read as int.
        _tmpFiles_total_size = _cursor.getLong(_cursorIndexOfFilesTotalSize);
        _item.setFilesTotalSize(_tmpFiles_total_size);
        final int _tmpFiles_transferred;
        _tmpFiles_transferred = _cursor.getInt(_cursorIndexOfFilesTransferred);
        _item.setFilesTransferred(_tmpFiles_transferred);
        final int _tmpFt_progress;
        _tmpFt_progress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpFt_progress);
        final String _tmpFolder_path;
        _tmpFolder_path = _cursor.getString(_cursorIndexOfFolderPath);
        _item.setFolderPath(_tmpFolder_path);
        final int _tmpTransfer_state;
        _tmpTransfer_state = _cursor.getInt(_cursorIndexOfTransferState);
        _item.setTransferState(_tmpTransfer_state);
        final int _tmpIs_incoming;
        _tmpIs_incoming = _cursor.getInt(_cursorIndexOfIsIncoming);
        _item.setIsIncoming(_tmpIs_incoming);
        final String _tmpOriginal_sender_name;
        _tmpOriginal_sender_name = _cursor.getString(_cursorIndexOfOriginalSenderName);
        _item.setOriginalSenderName(_tmpOriginal_sender_name);
        final long _tmpReceived_time;
        _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
        _item.setReceivedTime(_tmpReceived_time);
        final String _tmpChat_room_id;
        _tmpChat_room_id = _cursor.getString(_cursorIndexOfChatRoomId);
        _item.setChatRoomId(_tmpChat_room_id);
        final int _tmpDelivery_status;
        _tmpDelivery_status = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _item.setDeliveryStatus(_tmpDelivery_status);
        final int _tmpIs_conversation;
        _tmpIs_conversation = _cursor.getInt(_cursorIndexOfIsConversation);
        _item.setIsConversation(_tmpIs_conversation);
        final String _tmpMessage_type;
        _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessage_type);
        final String _tmpIs_mass;
        // is_mass is read as a String here too, matching the Message mapping.
        _tmpIs_mass = _cursor.getString(_cursorIndexOfIsMass);
        _item.setIsMass(_tmpIs_mass);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUser_id);
        final String _tmpMessage_id;
        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessage_id);
        _result.add(_item);
      }
      // Rows are returned in received_time order, with equal times in no defined order.
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after the cursor is closed, on both normal and
      // exceptional exit.
      _statement.release();
    }
  }

  /**
   * Returns at once without touching the database. The query first runs when the LiveData gains an
   * active observer, then again each time the Message table is reported changed, and every run
   * emits a new list in received_time order.
   */
  @Override
  public LiveData<List<Message>> getLiveDataMessagesForChatRoomId(String chat_room_id) {
    final String _sql = "SELECT * FROM Message WHERE chat_room_id = ? ORDER BY received_time ";
    // Bound once here and reused by every compute run, which is why compute never releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat_room_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat_room_id);
    }
    // The anonymous ComputableLiveData captures _statement and __db; the caller receives only the
    // LiveData that getLiveData returns at the end.
    return new ComputableLiveData<List<Message>>() {
      // Held in a field because addWeakObserver keeps only a weak reference. Without this strong
      // one the observer could be collected and later table changes would no longer trigger a
      // rerun.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Message> compute() {
        // Created on the first compute only, so repeated runs register one observer instead of one
        // per run.
        if (_observer == null) {
          // Watches only the Message table, so writes to other tables do not rerun this query.
          _observer = new InvalidationTracker.Observer("Message") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate marks the current value stale and schedules compute again, which reruns
              // the same bound statement and posts a new list.
              invalidate();
            }
          };
          // Registration happens inside compute rather than at construction, so nothing is
          // registered until the LiveData first computes.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Unlike the one-shot methods, only the cursor is closed after each run; the statement
        // must outlive every run until this object is collected.
        final Cursor _cursor = __db.query(_statement);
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
          // Each run builds a new list, so observers never see an earlier emission change in
          // place.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            _item = new Message();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final int _tmpIs_incoming;
            _tmpIs_incoming = _cursor.getInt(_cursorIndexOfIsIncoming);
            _item.setIsIncoming(_tmpIs_incoming);
            final String _tmpOriginal_sender_name;
            _tmpOriginal_sender_name = _cursor.getString(_cursorIndexOfOriginalSenderName);
            _item.setOriginalSenderName(_tmpOriginal_sender_name);
            final long _tmpReceived_time;
            _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
            _item.setReceivedTime(_tmpReceived_time);
            final String _tmpChat_room_id;
            _tmpChat_room_id = _cursor.getString(_cursorIndexOfChatRoomId);
            _item.setChatRoomId(_tmpChat_room_id);
            final int _tmpDelivery_status;
            _tmpDelivery_status = _cursor.getInt(_cursorIndexOfDeliveryStatus);
            _item.setDeliveryStatus(_tmpDelivery_status);
            final int _tmpIs_conversation;
            _tmpIs_conversation = _cursor.getInt(_cursorIndexOfIsConversation);
            _item.setIsConversation(_tmpIs_conversation);
            final String _tmpMessage_type;
            _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessage_type);
            final String _tmpIs_mass;
            _tmpIs_mass = _cursor.getString(_cursorIndexOfIsMass);
            _item.setIsMass(_tmpIs_mass);
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUser_id);
            final String _tmpMessage_id;
            _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessage_id);
            _result.add(_item);
          }
          // The returned list becomes the LiveData's new value.
          return _result;
        } finally {
          // Closing here keeps one cursor open per run at most, even though compute may run many
          // times.
          _cursor.close();
        }
      }

      // finalize is the only place the pooled statement is released, so its lifetime follows this
      // ComputableLiveData, not any single query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same pattern as getLiveDataMessagesForChatRoomId for FileTransfer rows: nothing runs until the
   * LiveData is observed, and each change to the FileTransfer table emits the full list again.
   */
  @Override
  public LiveData<List<FileTransfer>> getLiveDataFileTransferForChatRoomId(String chat_room_id) {
    final String _sql = "SELECT * FROM FileTransfer WHERE chat_room_id = ? ORDER BY received_time ";
    // Kept bound for the life of the returned LiveData and released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat_room_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat_room_id);
    }
    return new ComputableLiveData<List<FileTransfer>>() {
      // Strong reference for the weakly registered observer, as in the Message variant.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FileTransfer> compute() {
        if (_observer == null) {
          // An update to a single row, for example its ft_progress, reruns the whole query and
          // emits every transfer of the room again.
          _observer = new InvalidationTracker.Observer("FileTransfer") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Added only on the first compute, guarded by the null check above.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement serves every rerun; only the cursor is new.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfFilesNumber = _cursor.getColumnIndexOrThrow("files_number");
          final int _cursorIndexOfFilesTotalSize = _cursor.getColumnIndexOrThrow("files_total_size");
          final int _cursorIndexOfFilesTransferred = _cursor.getColumnIndexOrThrow("files_transferred");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("ft_progress");
          final int _cursorIndexOfFolderPath = _cursor.getColumnIndexOrThrow("folder_path");
          final int _cursorIndexOfTransferState = _cursor.getColumnIndexOrThrow("transfer_state");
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
          // A new list per run, sized to that run's row count.
          final List<FileTransfer> _result = new ArrayList<FileTransfer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FileTransfer _item;
            _item = new FileTransfer();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpFiles_number;
            _tmpFiles_number = _cursor.getInt(_cursorIndexOfFilesNumber);
            _item.setFilesNumber(_tmpFiles_number);
            final long _tmpFiles_total_size;
            _tmpFiles_total_size = _cursor.getLong(_cursorIndexOfFilesTotalSize);
            _item.setFilesTotalSize(_tmpFiles_total_size);
            final int _tmpFiles_transferred;
            _tmpFiles_transferred = _cursor.getInt(_cursorIndexOfFilesTransferred);
            _item.setFilesTransferred(_tmpFiles_transferred);
            final int _tmpFt_progress;
            _tmpFt_progress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpFt_progress);
            final String _tmpFolder_path;
            _tmpFolder_path = _cursor.getString(_cursorIndexOfFolderPath);
            _item.setFolderPath(_tmpFolder_path);
            final int _tmpTransfer_state;
            _tmpTransfer_state = _cursor.getInt(_cursorIndexOfTransferState);
            _item.setTransferState(_tmpTransfer_state);
            final int _tmpIs_incoming;
            _tmpIs_incoming = _cursor.getInt(_cursorIndexOfIsIncoming);
            _item.setIsIncoming(_tmpIs_incoming);
            final String _tmpOriginal_sender_name;
            _tmpOriginal_sender_name = _cursor.getString(_cursorIndexOfOriginalSenderName);
            _item.setOriginalSenderName(_tmpOriginal_sender_name);
            final long _tmpReceived_time;
            _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
            _item.setReceivedTime(_tmpReceived_time);
            final String _tmpChat_room_id;
            _tmpChat_room_id = _cursor.getString(_cursorIndexOfChatRoomId);
            _item.setChatRoomId(_tmpChat_room_id);
            final int _tmpDelivery_status;
            _tmpDelivery_status = _cursor.getInt(_cursorIndexOfDeliveryStatus);
            _item.setDeliveryStatus(_tmpDelivery_status);
            final int _tmpIs_conversation;
            _tmpIs_conversation = _cursor.getInt(_cursorIndexOfIsConversation);
            _item.setIsConversation(_tmpIs_conversation);
            final String _tmpMessage_type;
            _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessage_type);
            final String _tmpIs_mass;
            _tmpIs_mass = _cursor.getString(_cursorIndexOfIsMass);
            _item.setIsMass(_tmpIs_mass);
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUser_id);
            final String _tmpMessage_id;
            _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessage_id);
            _result.add(_item);
          }
          // Becomes the LiveData's next value.
          return _result;
        } finally {
          // The statement stays open here so the next invalidation can reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Frees the pooled statement only when the wrapper is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Runs once and frees everything before returning. The userId argument is compared with the
   * chat_room_id column; user_id is only read back into each entry, never filtered on.
   */
  @Override
  public List<LogEntry> getNewNotReadLogEntryForUserId(String userId) {
    // IS makes a null argument match rows whose chat_room_id is NULL, while a non-null argument
    // behaves like =. A row with NULL in delivery_status or is_incoming never matches, since NULL
    // = 0 is not true. With no ORDER BY, row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM LogEntry WHERE chat_room_id IS ? AND delivery_status = 0 AND is_incoming = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // No message column is looked up: LogEntry is mapped from the shared log columns only.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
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
      // Empty when no row meets all three conditions; the method never returns null.
      final List<LogEntry> _result = new ArrayList<LogEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEntry _item;
        _item = new LogEntry();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // As in the other mappings, id is set directly and the remaining columns go through
        // setters.
        _item.id = _tmpId;
        final int _tmpIs_incoming;
        _tmpIs_incoming = _cursor.getInt(_cursorIndexOfIsIncoming);
        _item.setIsIncoming(_tmpIs_incoming);
        final String _tmpOriginal_sender_name;
        _tmpOriginal_sender_name = _cursor.getString(_cursorIndexOfOriginalSenderName);
        _item.setOriginalSenderName(_tmpOriginal_sender_name);
        final long _tmpReceived_time;
        _tmpReceived_time = _cursor.getLong(_cursorIndexOfReceivedTime);
        _item.setReceivedTime(_tmpReceived_time);
        final String _tmpChat_room_id;
        _tmpChat_room_id = _cursor.getString(_cursorIndexOfChatRoomId);
        _item.setChatRoomId(_tmpChat_room_id);
        final int _tmpDelivery_status;
        _tmpDelivery_status = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _item.setDeliveryStatus(_tmpDelivery_status);
        final int _tmpIs_conversation;
        _tmpIs_conversation = _cursor.getInt(_cursorIndexOfIsConversation);
        _item.setIsConversation(_tmpIs_conversation);
        final String _tmpMessage_type;
        _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessage_type);
        final String _tmpIs_mass;
        // is_mass is read as text here too.
        _tmpIs_mass = _cursor.getString(_cursorIndexOfIsMass);
        _item.setIsMass(_tmpIs_mass);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUser_id);
        final String _tmpMessage_id;
        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessage_id);
        _result.add(_item);
      }
      // A fresh list owned by the caller.
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, on every exit path, so the pooled statement is never
      // leaked by a failed mapping.
      _statement.release();
    }
  }
}
