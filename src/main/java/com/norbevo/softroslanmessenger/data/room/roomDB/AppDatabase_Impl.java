/*
 * Builds and checks the SQLite schema for the app's Room database and hands out one data-access
 * object per table group. When the helper first opens a connection, RoomOpenHelper calls the
 * delegate below: it creates the seven tables on a fresh file, or it compares each table against
 * the expected layout after a migration. After that, onOpen stores the connection and starts the
 * invalidation tracker, which watches the same seven table names. The DAO getters create each
 * implementation lazily, once per database instance, and all of them share this object as their
 * lock. clearAllTables empties every table in one transaction, then checkpoints and compacts the
 * file.
 */
package com.norbevo.softroslanmessenger.data.room.roomDB;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransferDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransferDao_Impl;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.GroupDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.GroupDao_Impl;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddressDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddressDao_Impl;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntryDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntryDao_Impl;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.MessageDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.MessageDao_Impl;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwardingDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwardingDao_Impl;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.UserDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database behind AppDatabase. Each of the seven volatile fields caches one DAO and stays
 * null until its getter is first called.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked null check in each getter sees a DAO another thread has fully
   * published under the lock. Without it, a thread could read a reference that is only partly set
   * up.
   */
  private volatile GroupDao _groupDao;

  private volatile UserDao _userDao;

  private volatile IpAddressDao _ipAddressDao;

  private volatile OfflineMessageForForwardingDao _offlineMessageForForwardingDao;

  private volatile MessageDao _messageDao;

  private volatile FileTransferDao _fileTransferDao;

  private volatile LogEntryDao _logEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The two trailing strings are the identity hashes
    // RoomOpenHelper checks against the value stored in room_master_table. Changing any table
    // definition here without changing the hash makes that check disagree with existing files.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_id is the only primary key, so two rows with the same user_id conflict. _id is an
        // ordinary NOT NULL integer with no uniqueness.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`group_name` TEXT, `user_id` TEXT NOT NULL, `is_me` INTEGER NOT NULL, `is_conversation` INTEGER NOT NULL, `uid_row` TEXT, `int_status_mode` INTEGER NOT NULL, `string_status_message` TEXT, `user_ip` TEXT, `user_pc_name` TEXT, `first_name` TEXT, `last_name` TEXT, `additional_information` TEXT, `department` TEXT, `job_title` TEXT, `os_version` TEXT, `idle_time` TEXT, `session_id` TEXT, `app_version` TEXT, `is_user_respond_to_last_rl` INTEGER NOT NULL, `last_message` TEXT, `new_not_read_msg` INTEGER NOT NULL, `_id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`user_id`))");
        // Group is backquoted because GROUP is an SQL keyword. Every statement that names this
        // table must quote it the same way, as the DROP and DELETE statements do.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Group` (`is_expanded` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        // The address text itself is the key, so storing the same address twice conflicts instead
        // of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IpAddress` (`ip_address` TEXT NOT NULL, PRIMARY KEY(`ip_address`))");
        // This unique index duplicates the primary key's uniqueness, but validateMigration expects
        // it by this exact name. Removing it or renaming it makes that check fail.
        _db.execSQL("CREATE UNIQUE INDEX `index_IpAddress_ip_address` ON `IpAddress` (`ip_address`)");
        // Rows are keyed by message_id, so a message stored twice collides on that key. A unique
        // index on the same column follows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineMessageForForwarding` (`to_user_id` TEXT, `from_user_id` TEXT, `message_id` TEXT NOT NULL, `time_stamp` TEXT, `user_name` TEXT, `message` TEXT, `message_type` TEXT, PRIMARY KEY(`message_id`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_OfflineMessageForForwarding_message_id` ON `OfflineMessageForForwarding` (`message_id`)");
        // Message, FileTransfer and LogEntry share the trailing columns from is_incoming to
        // message_id. Here message_id is nullable and not unique, unlike in
        // OfflineMessageForForwarding.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `is_incoming` INTEGER NOT NULL, `original_sender_name` TEXT, `received_time` INTEGER NOT NULL, `chat_room_id` TEXT, `delivery_status` INTEGER NOT NULL, `is_conversation` INTEGER NOT NULL, `message_type` TEXT, `is_mass` TEXT, `user_id` TEXT, `message_id` TEXT)");
        // Stores transfer counters and progress as NOT NULL integers, so an insert must supply
        // every one of them. Its remaining columns match Message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileTransfer` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `files_number` INTEGER NOT NULL, `files_total_size` INTEGER NOT NULL, `files_transferred` INTEGER NOT NULL, `ft_progress` INTEGER NOT NULL, `folder_path` TEXT, `transfer_state` INTEGER NOT NULL, `is_incoming` INTEGER NOT NULL, `original_sender_name` TEXT, `received_time` INTEGER NOT NULL, `chat_room_id` TEXT, `delivery_status` INTEGER NOT NULL, `is_conversation` INTEGER NOT NULL, `message_type` TEXT, `is_mass` TEXT, `user_id` TEXT, `message_id` TEXT)");
        // Holds only the columns shared with Message and FileTransfer, with no text body.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogEntry` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_incoming` INTEGER NOT NULL, `original_sender_name` TEXT, `received_time` INTEGER NOT NULL, `chat_room_id` TEXT, `delivery_status` INTEGER NOT NULL, `is_conversation` INTEGER NOT NULL, `message_type` TEXT, `is_mass` TEXT, `user_id` TEXT, `message_id` TEXT)");
        // Bookkeeping table that Room reads on open to check that the file's schema matches this
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps exactly one hash row, even if
        // createAllTables runs again after dropAllTables.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8c469c5ba34e85ce5bdca1f15b6dd3de\")");
      }

      // Used when the library rebuilds the schema destructively. The indexes go away with their
      // tables. room_master_table is left in place, and createAllTables overwrites its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Group`");
        _db.execSQL("DROP TABLE IF EXISTS `IpAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineMessageForForwarding`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `FileTransfer`");
        _db.execSQL("DROP TABLE IF EXISTS `LogEntry`");
      }

      // Runs after createAllTables on a brand-new file. It forwards to each callback registered on
      // the builder, in registration order, and does nothing if none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before the tracker and the user callbacks run, so that
        // anything they trigger through this database uses this connection.
        mDatabase = _db;
        // Prepares change tracking on this connection before user callbacks run. That way writes
        // those callbacks make to the seven tables are already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations have been applied. For each table it builds the expected TableInfo,
      // reads the actual one from the file and throws IllegalStateException at the first mismatch,
      // with both descriptions in the message. A migration that drops, retypes or mis-nulls a
      // column therefore fails when the database is opened, not at a later query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 23 equals User's column count. In each Column the boolean is NOT NULL, and the
        // last number is the column's position in the primary key: 0 means not a key column, 1
        // means the first key column.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(23);
        _columnsUser.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0));
        // user_id is the only column with primary-key position 1, matching PRIMARY KEY(`user_id`)
        // in the CREATE statement.
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsUser.put("is_me", new TableInfo.Column("is_me", "INTEGER", true, 0));
        _columnsUser.put("is_conversation", new TableInfo.Column("is_conversation", "INTEGER", true, 0));
        _columnsUser.put("uid_row", new TableInfo.Column("uid_row", "TEXT", false, 0));
        _columnsUser.put("int_status_mode", new TableInfo.Column("int_status_mode", "INTEGER", true, 0));
        _columnsUser.put("string_status_message", new TableInfo.Column("string_status_message", "TEXT", false, 0));
        _columnsUser.put("user_ip", new TableInfo.Column("user_ip", "TEXT", false, 0));
        _columnsUser.put("user_pc_name", new TableInfo.Column("user_pc_name", "TEXT", false, 0));
        _columnsUser.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsUser.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsUser.put("additional_information", new TableInfo.Column("additional_information", "TEXT", false, 0));
        _columnsUser.put("department", new TableInfo.Column("department", "TEXT", false, 0));
        _columnsUser.put("job_title", new TableInfo.Column("job_title", "TEXT", false, 0));
        _columnsUser.put("os_version", new TableInfo.Column("os_version", "TEXT", false, 0));
        _columnsUser.put("idle_time", new TableInfo.Column("idle_time", "TEXT", false, 0));
        _columnsUser.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0));
        _columnsUser.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0));
        _columnsUser.put("is_user_respond_to_last_rl", new TableInfo.Column("is_user_respond_to_last_rl", "INTEGER", true, 0));
        _columnsUser.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0));
        _columnsUser.put("new_not_read_msg", new TableInfo.Column("new_not_read_msg", "INTEGER", true, 0));
        // NOT NULL but position 0, so _id is expected as an ordinary column here, unlike in the
        // other tables.
        _columnsUser.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // User has no foreign keys or indexes, so these sets stay empty. An index added to the
        // file by a migration would then make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the live column, foreign-key and index layout of User from the open file.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // TableInfo equality compares the columns, foreign keys and indexes. Every expected column
        // must match by name, declared type, nullability and key position.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.norbevo.softroslanmessenger.data.room.roomEntry.user.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsGroup.put("is_expanded", new TableInfo.Column("is_expanded", "INTEGER", true, 0));
        // _id carries primary-key position 1 here, matching its INTEGER PRIMARY KEY AUTOINCREMENT
        // declaration.
        _columnsGroup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(_db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle Group(com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsIpAddress = new HashMap<String, TableInfo.Column>(1);
        _columnsIpAddress.put("ip_address", new TableInfo.Column("ip_address", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIpAddress = new HashSet<TableInfo.ForeignKey>(0);
        // One expected index. It must match by name, uniqueness and ordered column list.
        final HashSet<TableInfo.Index> _indicesIpAddress = new HashSet<TableInfo.Index>(1);
        // The name must equal the one used in createAllTables, or a freshly created file would
        // fail its own check.
        _indicesIpAddress.add(new TableInfo.Index("index_IpAddress_ip_address", true, Arrays.asList("ip_address")));
        final TableInfo _infoIpAddress = new TableInfo("IpAddress", _columnsIpAddress, _foreignKeysIpAddress, _indicesIpAddress);
        final TableInfo _existingIpAddress = TableInfo.read(_db, "IpAddress");
        if (! _infoIpAddress.equals(_existingIpAddress)) {
          throw new IllegalStateException("Migration didn't properly handle IpAddress(com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress).\n"
                  + " Expected:\n" + _infoIpAddress + "\n"
                  + " Found:\n" + _existingIpAddress);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineMessageForForwarding = new HashMap<String, TableInfo.Column>(7);
        _columnsOfflineMessageForForwarding.put("to_user_id", new TableInfo.Column("to_user_id", "TEXT", false, 0));
        _columnsOfflineMessageForForwarding.put("from_user_id", new TableInfo.Column("from_user_id", "TEXT", false, 0));
        // message_id is the only NOT NULL column in this table, and it is the key.
        _columnsOfflineMessageForForwarding.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1));
        _columnsOfflineMessageForForwarding.put("time_stamp", new TableInfo.Column("time_stamp", "TEXT", false, 0));
        _columnsOfflineMessageForForwarding.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsOfflineMessageForForwarding.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsOfflineMessageForForwarding.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineMessageForForwarding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineMessageForForwarding = new HashSet<TableInfo.Index>(1);
        // Unique index on message_id, matching the statement in createAllTables.
        _indicesOfflineMessageForForwarding.add(new TableInfo.Index("index_OfflineMessageForForwarding_message_id", true, Arrays.asList("message_id")));
        final TableInfo _infoOfflineMessageForForwarding = new TableInfo("OfflineMessageForForwarding", _columnsOfflineMessageForForwarding, _foreignKeysOfflineMessageForForwarding, _indicesOfflineMessageForForwarding);
        final TableInfo _existingOfflineMessageForForwarding = TableInfo.read(_db, "OfflineMessageForForwarding");
        if (! _infoOfflineMessageForForwarding.equals(_existingOfflineMessageForForwarding)) {
          throw new IllegalStateException("Migration didn't properly handle OfflineMessageForForwarding(com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwarding).\n"
                  + " Expected:\n" + _infoOfflineMessageForForwarding + "\n"
                  + " Found:\n" + _existingOfflineMessageForForwarding);
        }
        // Twelve columns. Only _id is a key column, and no indexes are expected.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(12);
        _columnsMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMessage.put("is_incoming", new TableInfo.Column("is_incoming", "INTEGER", true, 0));
        _columnsMessage.put("original_sender_name", new TableInfo.Column("original_sender_name", "TEXT", false, 0));
        _columnsMessage.put("received_time", new TableInfo.Column("received_time", "INTEGER", true, 0));
        _columnsMessage.put("chat_room_id", new TableInfo.Column("chat_room_id", "TEXT", false, 0));
        _columnsMessage.put("delivery_status", new TableInfo.Column("delivery_status", "INTEGER", true, 0));
        _columnsMessage.put("is_conversation", new TableInfo.Column("is_conversation", "INTEGER", true, 0));
        _columnsMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsMessage.put("is_mass", new TableInfo.Column("is_mass", "TEXT", false, 0));
        _columnsMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Seventeen columns: the six transfer-specific ones plus the set shared with Message.
        final HashMap<String, TableInfo.Column> _columnsFileTransfer = new HashMap<String, TableInfo.Column>(17);
        _columnsFileTransfer.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsFileTransfer.put("files_number", new TableInfo.Column("files_number", "INTEGER", true, 0));
        _columnsFileTransfer.put("files_total_size", new TableInfo.Column("files_total_size", "INTEGER", true, 0));
        _columnsFileTransfer.put("files_transferred", new TableInfo.Column("files_transferred", "INTEGER", true, 0));
        _columnsFileTransfer.put("ft_progress", new TableInfo.Column("ft_progress", "INTEGER", true, 0));
        _columnsFileTransfer.put("folder_path", new TableInfo.Column("folder_path", "TEXT", false, 0));
        _columnsFileTransfer.put("transfer_state", new TableInfo.Column("transfer_state", "INTEGER", true, 0));
        _columnsFileTransfer.put("is_incoming", new TableInfo.Column("is_incoming", "INTEGER", true, 0));
        _columnsFileTransfer.put("original_sender_name", new TableInfo.Column("original_sender_name", "TEXT", false, 0));
        _columnsFileTransfer.put("received_time", new TableInfo.Column("received_time", "INTEGER", true, 0));
        _columnsFileTransfer.put("chat_room_id", new TableInfo.Column("chat_room_id", "TEXT", false, 0));
        _columnsFileTransfer.put("delivery_status", new TableInfo.Column("delivery_status", "INTEGER", true, 0));
        _columnsFileTransfer.put("is_conversation", new TableInfo.Column("is_conversation", "INTEGER", true, 0));
        _columnsFileTransfer.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsFileTransfer.put("is_mass", new TableInfo.Column("is_mass", "TEXT", false, 0));
        _columnsFileTransfer.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsFileTransfer.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileTransfer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileTransfer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileTransfer = new TableInfo("FileTransfer", _columnsFileTransfer, _foreignKeysFileTransfer, _indicesFileTransfer);
        final TableInfo _existingFileTransfer = TableInfo.read(_db, "FileTransfer");
        if (! _infoFileTransfer.equals(_existingFileTransfer)) {
          throw new IllegalStateException("Migration didn't properly handle FileTransfer(com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer).\n"
                  + " Expected:\n" + _infoFileTransfer + "\n"
                  + " Found:\n" + _existingFileTransfer);
        }
        // Eleven columns, the same shared set as Message without its message text.
        final HashMap<String, TableInfo.Column> _columnsLogEntry = new HashMap<String, TableInfo.Column>(11);
        _columnsLogEntry.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsLogEntry.put("is_incoming", new TableInfo.Column("is_incoming", "INTEGER", true, 0));
        _columnsLogEntry.put("original_sender_name", new TableInfo.Column("original_sender_name", "TEXT", false, 0));
        _columnsLogEntry.put("received_time", new TableInfo.Column("received_time", "INTEGER", true, 0));
        _columnsLogEntry.put("chat_room_id", new TableInfo.Column("chat_room_id", "TEXT", false, 0));
        _columnsLogEntry.put("delivery_status", new TableInfo.Column("delivery_status", "INTEGER", true, 0));
        _columnsLogEntry.put("is_conversation", new TableInfo.Column("is_conversation", "INTEGER", true, 0));
        _columnsLogEntry.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsLogEntry.put("is_mass", new TableInfo.Column("is_mass", "TEXT", false, 0));
        _columnsLogEntry.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsLogEntry.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogEntry = new TableInfo("LogEntry", _columnsLogEntry, _foreignKeysLogEntry, _indicesLogEntry);
        final TableInfo _existingLogEntry = TableInfo.read(_db, "LogEntry");
        if (! _infoLogEntry.equals(_existingLogEntry)) {
          throw new IllegalStateException("Migration didn't properly handle LogEntry(com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntry).\n"
                  + " Expected:\n" + _infoLogEntry + "\n"
                  + " Found:\n" + _existingLogEntry);
        }
      }
    }, "8c469c5ba34e85ce5bdca1f15b6dd3de", "af03260f611b56b87b47fdc45884ba62");
    // Wraps the callback in a helper configuration for the database file named in the builder
    // configuration. The file is not opened here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses whatever helper factory the builder configuration supplies. The callback above runs
    // only when a connection is first requested from the returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables exactly, because observers register against them
    // by name.
    return new InvalidationTracker(this, "User","Group","IpAddress","OfflineMessageForForwarding","Message","FileTransfer","LogEntry");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and the VACUUM can take a while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes commit together, or none of them do if one throws, since
      // setTransactionSuccessful is reached only after the last one.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Group`");
      _db.execSQL("DELETE FROM `IpAddress`");
      _db.execSQL("DELETE FROM `OfflineMessageForForwarding`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `FileTransfer`");
      _db.execSQL("DELETE FROM `LogEntry`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in the finally block, so the connection is not left inside it when a
      // delete throws.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open, the
      // file is left uncompacted instead of failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The first check skips locking once the DAO exists. The second
   * check, under the lock, keeps two racing threads from creating two instances. The DAO receives
   * this database, so its queries run on this database's helper.
   */
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  /**
   * Same once-only pattern with _userDao. Every getter locks the same monitor, so one DAO's first
   * creation briefly blocks another getter's first call.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Returns the cached IpAddressDao. Only the first call, or a race on it, takes the shared lock.
   */
  @Override
  public IpAddressDao ipAddressDao() {
    if (_ipAddressDao != null) {
      return _ipAddressDao;
    } else {
      synchronized(this) {
        if(_ipAddressDao == null) {
          _ipAddressDao = new IpAddressDao_Impl(this);
        }
        return _ipAddressDao;
      }
    }
  }

  /**
   * The method is named offlineMessageDao, but it caches into _offlineMessageForForwardingDao.
   * Both the getter and the field must keep these names, because the abstract parent declares the
   * method.
   */
  @Override
  public OfflineMessageForForwardingDao offlineMessageDao() {
    if (_offlineMessageForForwardingDao != null) {
      return _offlineMessageForForwardingDao;
    } else {
      synchronized(this) {
        if(_offlineMessageForForwardingDao == null) {
          _offlineMessageForForwardingDao = new OfflineMessageForForwardingDao_Impl(this);
        }
        return _offlineMessageForForwardingDao;
      }
    }
  }

  /**
   * Lazily creates the single MessageDao for this instance, rechecking under the lock so
   * concurrent first calls receive the same object.
   */
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  /**
   * ftDao overrides the parent's abstract method and caches into _fileTransferDao using the same
   * locked recheck.
   */
  @Override
  public FileTransferDao ftDao() {
    if (_fileTransferDao != null) {
      return _fileTransferDao;
    } else {
      synchronized(this) {
        if(_fileTransferDao == null) {
          _fileTransferDao = new FileTransferDao_Impl(this);
        }
        return _fileTransferDao;
      }
    }
  }

  /**
   * leDao returns the one LogEntryDao per database instance. Once created, the field never returns
   * to null.
   */
  @Override
  public LogEntryDao leDao() {
    if (_logEntryDao != null) {
      return _logEntryDao;
    } else {
      synchronized(this) {
        if(_logEntryDao == null) {
          _logEntryDao = new LogEntryDao_Impl(this);
        }
        return _logEntryDao;
      }
    }
  }
}
