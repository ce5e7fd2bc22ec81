/*
 * Implements FileTransferDao on a RoomDatabase. One insertion adapter and two shared statements
 * are created in the constructor and reused by the write methods, while each read method acquires
 * its own pooled query. Each write runs inside a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception rolls the change back. Each read binds its
 * arguments, runs the query, copies every column of a row into a new FileTransfer through its
 * setters and the id field, and closes the cursor and releases the query in finally. Column names
 * here must stay in step with the @ColumnInfo names of FileTransfer and its parent.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FileTransferDao_Impl implements FileTransferDao {
	/**
	 * Database that every statement runs against. It also owns the transactions used by the write
	 * methods.
	 */
	private final RoomDatabase __db;

	/**
	 * Holds the INSERT OR REPLACE statement and binds a FileTransfer into it on each insert.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfFileTransfer;

	/**
	 * Reusable statement for the DELETE. Each acquire must be paired with a release so the next
	 * call can take it again.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteChatHistoryForUser;

	/**
	 * Reusable statement for the UPDATE that sets delivery_status to 1, following the same acquire
	 * and release pairing.
	 */
	private final SharedSQLiteStatement __preparedStmtOfMarkMessagesForUserAsRead;

	/**
	 * Only creates the adapter and the statement holders. No SQL runs here.
	 */
	public FileTransferDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfFileTransfer = new EntityInsertionAdapter<FileTransfer>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new _id to an
				// entity not yet stored. Any other id is kept, and with OR REPLACE a row that
				// already has that _id is replaced. The 17 placeholders follow the column list in
				// order, and bind must fill them in that same order.
				return "INSERT OR REPLACE INTO `FileTransfer`(`_id`,`files_number`,`files_total_size`,`files_transferred`,`ft_progress`,`folder_path`,`transfer_state`,`is_incoming`,`original_sender_name`,`received_time`,`chat_room_id`,`delivery_status`,`is_conversation`,`message_type`,`is_mass`,`user_id`,`message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, FileTransfer value) {
				// Placeholder 1 is the one wrapped in nullif, so an entity whose id is 0 gets a
				// generated key.
				stmt.bindLong(1, value.id);
				stmt.bindLong(2, value.getFilesNumber());
				stmt.bindLong(3, value.getFilesTotalSize());
				stmt.bindLong(4, value.getFilesTransferred());
				stmt.bindLong(5, value.getProgress());
				// Each nullable string column gets bindNull when its value is null; binding a null
				// string directly is not used. The sender name, chat room, message type, is_mass,
				// user id and message id below follow the same pattern.
				if (value.getFolderPath() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getFolderPath());
				}
				stmt.bindLong(7, value.getTransferState());
				// Primitive int and long fields are bound directly, since they cannot be null.
				stmt.bindLong(8, value.getIsIncoming());
				if (value.getOriginalSenderName() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getOriginalSenderName());
				}
				// received_time is stored as a long. This is the value that getTimeStamp later
				// turns into a string.
				stmt.bindLong(10, value.getReceivedTime());
				if (value.getChatRoomId() == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, value.getChatRoomId());
				}
				stmt.bindLong(12, value.getDeliveryStatus());
				stmt.bindLong(13, value.getIsConversation());
				if (value.getMessageType() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindString(14, value.getMessageType());
				}
				if (value.getIsMass() == null) {
					stmt.bindNull(15);
				} else {
					stmt.bindString(15, value.getIsMass());
				}
				if (value.getUserId() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindString(16, value.getUserId());
				}
				if (value.getMessageId() == null) {
					stmt.bindNull(17);
				} else {
					stmt.bindString(17, value.getMessageId());
				}
			}
		};
		this.__preparedStmtOfDeleteChatHistoryForUser = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM FileTransfer WHERE chat_room_id = ?";
				return _query;
			}
		};
		this.__preparedStmtOfMarkMessagesForUserAsRead = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "UPDATE FileTransfer SET delivery_status = 1 WHERE chat_room_id =? AND is_incoming = 0";
				return _query;
			}
		};
	}

	@Override
	public void storeFileTransfer(FileTransfer fileTransfer) {
		// If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
		// back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfFileTransfer.insert(fileTransfer);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteChatHistoryForUser(String chatRoomId) {
		// The statement is acquired before the transaction begins. The finally block releases it
		// after endTransaction, whether the delete succeeded or failed.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatHistoryForUser.acquire();
		__db.beginTransaction();
		try {
			// The SQL uses '=' rather than IS. A null chatRoomId therefore binds NULL, and because
			// NULL = NULL is not true in SQLite, no rows are deleted.
			if (chatRoomId == null) {
				_stmt.bindNull(1);
			} else {
				_stmt.bindString(1, chatRoomId);
			}
			// The count of deleted rows that this call returns is dropped.
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			// Releasing after endTransaction frees the shared statement for the next caller, even
			// when the delete threw.
			__preparedStmtOfDeleteChatHistoryForUser.release(_stmt);
		}
	}

	@Override
	public void markMessagesForUserAsRead(String userId) {
		final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMessagesForUserAsRead.acquire();
		__db.beginTransaction();
		try {
			// As with the delete, the '=' in the SQL means a null userId updates no rows.
			if (userId == null) {
				_stmt.bindNull(1);
			} else {
				_stmt.bindString(1, userId);
			}
			// Only rows with is_incoming = 0 get delivery_status 1. Those are the rows
			// getNewNotReadFTForUserId returns while their status is still 0.
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfMarkMessagesForUserAsRead.release(_stmt);
		}
	}

	@Override
	public FileTransfer getFTByMessageId(String messageId) {
		// IS rather than '=' lets a null messageId match rows whose message_id is NULL.
		final String _sql = "SELECT * FROM FileTransfer WHERE message_id IS ? ";
		// Pooled query with one bind argument. It is returned to the pool in the finally block
		// below.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (messageId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, messageId);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			// Column indexes are looked up by name once per query. getColumnIndexOrThrow throws
			// IllegalArgumentException if a column is missing from the result.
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
			final FileTransfer _result;
			// Only the first row the cursor yields is read. Other rows with the same message id
			// are ignored, and the method returns null when there is no match.
			if (_cursor.moveToFirst()) {
				// The constructor sets message type "2", but the message_type read a few lines
				// below replaces it.
				_result = new FileTransfer();
				// id is assigned as a field directly, not through a setter.
				_result.id = _cursor.getLong(_cursorIndexOfId);
				_result.setFilesNumber(_cursor.getInt(_cursorIndexOfFilesNumber));
				_result.setFilesTotalSize(_cursor.getLong(_cursorIndexOfFilesTotalSize));
				_result.setFilesTransferred(_cursor.getInt(_cursorIndexOfFilesTransferred));
				_result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
				_result.setFolderPath(_cursor.getString(_cursorIndexOfFolderPath));
				_result.setTransferState(_cursor.getInt(_cursorIndexOfTransferState));
				_result.setIsIncoming(_cursor.getInt(_cursorIndexOfIsIncoming));
				_result.setOriginalSenderName(_cursor.getString(_cursorIndexOfOriginalSenderName));
				_result.setReceivedTime(_cursor.getLong(_cursorIndexOfReceivedTime));
				_result.setChatRoomId(_cursor.getString(_cursorIndexOfChatRoomId));
				_result.setDeliveryStatus(_cursor.getInt(_cursorIndexOfDeliveryStatus));
				_result.setIsConversation(_cursor.getInt(_cursorIndexOfIsConversation));
				_result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
				_result.setIsMass(_cursor.getString(_cursorIndexOfIsMass));
				_result.setUserId(_cursor.getString(_cursorIndexOfUserId));
				_result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed and the query released even if a column lookup or read throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public FileTransfer getFTByMessageIdAndDirection(String messageId, int direction) {
		// "is?" is the same as "IS ?". The second argument is the direction, compared with
		// is_incoming.
		final String _sql = "SELECT * FROM FileTransfer WHERE message_id IS ? AND is_incoming is?";
		// Two bind arguments: the message id at index 1 and the direction at index 2.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (messageId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, messageId);
		}
		_argIndex = 2;
		// The int direction is bound as a long. For example, 1 matches only rows whose is_incoming
		// is 1.
		_statement.bindLong(_argIndex, direction);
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
			final FileTransfer _result;
			// Same single-row rule as getFTByMessageId: the first match is read, and null is
			// returned when nothing matches.
			if (_cursor.moveToFirst()) {
				_result = new FileTransfer();
				_result.id = _cursor.getLong(_cursorIndexOfId);
				_result.setFilesNumber(_cursor.getInt(_cursorIndexOfFilesNumber));
				_result.setFilesTotalSize(_cursor.getLong(_cursorIndexOfFilesTotalSize));
				_result.setFilesTransferred(_cursor.getInt(_cursorIndexOfFilesTransferred));
				_result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
				_result.setFolderPath(_cursor.getString(_cursorIndexOfFolderPath));
				_result.setTransferState(_cursor.getInt(_cursorIndexOfTransferState));
				_result.setIsIncoming(_cursor.getInt(_cursorIndexOfIsIncoming));
				_result.setOriginalSenderName(_cursor.getString(_cursorIndexOfOriginalSenderName));
				_result.setReceivedTime(_cursor.getLong(_cursorIndexOfReceivedTime));
				_result.setChatRoomId(_cursor.getString(_cursorIndexOfChatRoomId));
				_result.setDeliveryStatus(_cursor.getInt(_cursorIndexOfDeliveryStatus));
				_result.setIsConversation(_cursor.getInt(_cursorIndexOfIsConversation));
				_result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
				_result.setIsMass(_cursor.getString(_cursorIndexOfIsMass));
				_result.setUserId(_cursor.getString(_cursorIndexOfUserId));
				_result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<FileTransfer> getNewNotReadFTForUserId(String userId) {
		// IS lets a null userId match rows with no chat room. Rows are returned only while their
		// delivery_status is 0 and their is_incoming is 0.
		final String _sql = "SELECT * FROM FileTransfer WHERE chat_room_id IS ? AND delivery_status = 0 AND is_incoming = 0 ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (userId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, userId);
		}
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
			// The list is presized to the row count. When nothing matches, an empty list is
			// returned, never null.
			final List<FileTransfer> _result = new ArrayList<FileTransfer>(_cursor.getCount());
			// moveToNext starts before the first row, so the loop visits every row exactly once.
			while (_cursor.moveToNext()) {
				final FileTransfer _item;
				_item = new FileTransfer();
				_item.id = _cursor.getLong(_cursorIndexOfId);
				_item.setFilesNumber(_cursor.getInt(_cursorIndexOfFilesNumber));
				_item.setFilesTotalSize(_cursor.getLong(_cursorIndexOfFilesTotalSize));
				_item.setFilesTransferred(_cursor.getInt(_cursorIndexOfFilesTransferred));
				_item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
				_item.setFolderPath(_cursor.getString(_cursorIndexOfFolderPath));
				_item.setTransferState(_cursor.getInt(_cursorIndexOfTransferState));
				_item.setIsIncoming(_cursor.getInt(_cursorIndexOfIsIncoming));
				_item.setOriginalSenderName(_cursor.getString(_cursorIndexOfOriginalSenderName));
				_item.setReceivedTime(_cursor.getLong(_cursorIndexOfReceivedTime));
				_item.setChatRoomId(_cursor.getString(_cursorIndexOfChatRoomId));
				_item.setDeliveryStatus(_cursor.getInt(_cursorIndexOfDeliveryStatus));
				_item.setIsConversation(_cursor.getInt(_cursorIndexOfIsConversation));
				_item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
				_item.setIsMass(_cursor.getString(_cursorIndexOfIsMass));
				_item.setUserId(_cursor.getString(_cursorIndexOfUserId));
				_item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
				// Each row becomes its own FileTransfer object; no instance is reused between
				// rows.
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor is closed and the pooled query released on every exit, including a throw
			// inside the loop.
			_cursor.close();
			_statement.release();
		}
	}
}
