/*
 * Opens the app's AppDatabase and builds one repository per table from its DAOs, exposing them as
 * public fields for callers to use directly. It also obtains four LiveData queries once, three
 * over users and one over groups. Each getter hands back the same instance on every call, so all
 * observers of one DBRepository share them.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.GroupDao;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.UserDao;

import java.util.List;

public class DBRepository {

    public IpRepo mIpRepo;
    public OfflineMessagesRepo mOfflineRepo;
    public MessageRepo messageRepo;
    public UserRepo userRepo;
    public GroupRepo groupRepo;
    public FileTransferRepo ftRepo;
    public LogEntryRepo leRepo;

    private UserDao userDao;
    private GroupDao groupDao;

    /**
     * Assigned once in the constructor and never replaced; Room runs a LiveData query only while
     * it has an active observer, so creating them here does no database work.
     */
    private LiveData<List<User>> allUsers;
    private LiveData<List<Group>> allGroup;
    private LiveData<List<User>> notOfflineUsers;
    private LiveData<List<User>> notOfflineAnDNotConversUsers;

    public LiveData<List<User>> getAllUsers() {
        return allUsers;
    }

    public LiveData<List<Group>> getAllGroups() {
        return allGroup;
    }

    public LiveData<List<User>> getNotOfflineUsersLD() {
        return notOfflineUsers;
    }

    public LiveData<List<User>> getNotOfflineAnDNotConversUsersLD() {
        return notOfflineAnDNotConversUsers;
    }

    public DBRepository(Context application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        mIpRepo = new IpRepo(db.ipAddressDao());
        mOfflineRepo = new OfflineMessagesRepo(db.offlineMessageDao());
        messageRepo = new MessageRepo(db.messageDao());
        userRepo = new UserRepo(db.userDao());
        groupRepo = new GroupRepo(db.groupDao());
        ftRepo = new FileTransferRepo(db.ftDao());
        leRepo = new LogEntryRepo(db.leDao());
        // These DAOs are fetched from db again rather than taken from userRepo and groupRepo,
        // which keep theirs privately.
        userDao = db.userDao();
        groupDao = db.groupDao();
        allUsers = userDao.getLDAllUsers();
        allGroup = groupDao.getLiveDataAllGroups();
        notOfflineUsers = userDao.getLDNoTOffline();
        notOfflineAnDNotConversUsers = userDao.getLDNoTOfflineAndNotConvers();
    }


}
