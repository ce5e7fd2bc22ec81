/*
 * Exposes group and user data from a DBRepository to the UI in two forms. The LiveData fields are
 * fetched once in the constructor, and the same instances are returned on every call. The plain
 * getters query the repository's group and user repos on each call. The user getters copy the
 * results into new lists and sort them with Smalfun.UsersComparator.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.Smalfun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserListViewModel extends AndroidViewModel {
    private DBRepository dbRepository;
    private LiveData<List<Group>> allGroups;
    private LiveData<List<User>> allUsers;
    private LiveData<List<User>> notOfflineUsers;

    public UserListViewModel(@NonNull Application application) {
        super(application);
        // Each view model builds its own repository; the three LiveData streams are captured here
        // and never replaced.
        dbRepository = new DBRepository(application);
        allGroups = dbRepository.getAllGroups();
        allUsers = dbRepository.getAllUsers();
        notOfflineUsers = dbRepository.getNotOfflineUsersLD();
    }

    public List<Group> getAllGroups(){
        return dbRepository.groupRepo.getAllGroups();
    }

    /**
     * Sorts the two groups separately and appends, so every not-offline user precedes every
     * offline one whatever the comparator says: not-offline [Z] and offline [A] yield [Z, A].
     */
    public List<User> getAllUsers(){
        // Copying into a new ArrayList lets the sort and addAll change only this list, not the one
        // the repository returned.
        List<User> notOffline = new ArrayList<>( dbRepository.userRepo.getNotOfflineUsers());
        Collections.sort(notOffline, new Smalfun.UsersComparator());
        List<User> offline = new ArrayList<>( dbRepository.userRepo.getOfflineUsers());
        Collections.sort(offline, new Smalfun.UsersComparator());
        notOffline.addAll(offline);
        return notOffline;
    }

    public LiveData<List<Group>> getAllGroupsLD(){
        return allGroups;
    }

    public LiveData<List<User>> getAllUsersLD(){
        return allUsers;
    }

    public LiveData<List<User>> getNotOfflineUsersLD(){
        return notOfflineUsers;
    }

    /**
     * Same ordering as the first half of getAllUsers, without the offline users.
     */
    public List<User> getNotOfflineUsers() {
        List<User> listUsers = new ArrayList<>( dbRepository.userRepo.getNotOfflineUsers());
        Collections.sort(listUsers, new Smalfun.UsersComparator());

        return listUsers;

    }
}
