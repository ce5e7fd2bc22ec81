/*
 * Declares the Room database over seven entity tables and hands out a single process-wide instance
 * through getDatabase, built lazily under double-checked locking. Callers reach each table only
 * through the abstract DAO accessors, whose implementations Room supplies against this instance.
 */
package com.norbevo.softroslanmessenger.data.room.roomDB;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransferDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.GroupDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddressDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntry;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntryDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.MessageDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwarding;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwardingDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.UserDao;

/**
 * The app's one Room database. Room builds AppDatabase_Impl, whose schema is version 1.
 */
@Database(entities = {User.class, Group.class, IpAddress.class, OfflineMessageForForwarding.class,
        Message.class, FileTransfer.class, LogEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // The SQLite file name inside the app's database folder; changing it makes Room open a new,
    // empty file and leaves the old data behind.
    private static final String DATABASE_NAME = "slm_database";

    /**
     * One instance per process: every DBRepository shares it, so a write made through one
     * repository refreshes the LiveData of all the others.
     */
    private static volatile AppDatabase INSTANCE;

    // Each accessor gives the DAO for one entity table, bound to this database instance.
    public abstract GroupDao groupDao();

    public abstract UserDao userDao();

    public abstract IpAddressDao ipAddressDao();

    public abstract OfflineMessageForForwardingDao offlineMessageDao();

    public abstract MessageDao messageDao();

    public abstract FileTransferDao ftDao();

    public abstract LogEntryDao leDao();

    // The outer null check skips the lock once the instance exists. The inner check, made while
    // holding the lock, stops two threads that both saw null from each building a database.
    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is passed so the singleton never holds an Activity
                    // given as context. No migration is added, so opening a file that carries
                    // another schema version fails instead of being converted.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        // Returns the volatile field, so a thread that skipped the lock still sees the fully built
        // instance.
        return INSTANCE;
    }
}
