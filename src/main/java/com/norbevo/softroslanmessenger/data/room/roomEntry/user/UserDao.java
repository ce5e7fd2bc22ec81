/*
 * Declares Room queries over the User table: whole-table and per-id reads, insert-or-replace,
 * update and delete. It also declares filtered lists that select rows by int_status_mode and
 * group_name, mostly sorted by name.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.user;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT * FROM User ORDER BY name")
    List<User> getAllUsers();

    /**
     * The LiveData variant reruns the same query and emits a new list whenever the User table
     * changes.
     */
    @Query("SELECT * FROM User ORDER BY name")
    LiveData<List<User>> getLDAllUsers();

    @Query("SELECT * FROM User WHERE user_id = :uid")
    User getUser(String uid);

    @Query("SELECT * FROM User WHERE user_id = :uid")
    LiveData<User> getUserLD(String uid);

    /**
     * REPLACE deletes any existing row with the same user_id and inserts this one, so fields not
     * set on the new object revert to their defaults.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void createUser(User user);

    /**
     * IS, unlike =, makes a null groupName match rows whose group_name is NULL.
     */
    @Query("SELECT * FROM User WHERE User.group_name IS :groupName")
    List<User> getUsersByGroup(String groupName);

    /**
     * This matches by user_id and changes nothing if no such row exists.
     */
    @Update
    void updateUser(User user);

    @Delete
    void deleteUsers(User... users);

    @Query("DELETE FROM User WHERE user_id = :userId")
    void deleteByUserId(String userId);

    @Delete
    void delete(User user);

    @Query("SELECT * FROM User WHERE group_name = :groupName AND int_status_mode <> '10' ORDER BY name")
    List<User> getNotOfflineForGroup(String groupName);

    @Query("SELECT * FROM User WHERE int_status_mode <> '10' AND int_status_mode <> '4' ORDER BY name")
    List<User> getNoTOfflineAndNotConvers();

    @Query("SELECT * FROM User WHERE int_status_mode <> '10' AND int_status_mode <> '4' ORDER BY name")
    LiveData<List<User>> getLDNoTOfflineAndNotConvers();

    /**
     * Unlike its List counterpart below, this query has no ORDER BY, so row order is unspecified.
     */
    @Query("SELECT * FROM User WHERE int_status_mode <> '10' ")
    LiveData<List<User>> getLDNoTOffline();

    @Query("SELECT * FROM User WHERE int_status_mode <> '10' ORDER BY name")
    List<User> getNoTOffline();

    @Query("SELECT * FROM User WHERE int_status_mode == '10' ORDER BY name")
    List<User> getOffline();

    @Query("SELECT * FROM User WHERE group_name = :groupName AND int_status_mode == '10' ORDER BY name")
    List<User> getOfflineForGroup(String groupName);

    @Query("SELECT * FROM User WHERE int_status_mode <> '4' ORDER BY name")
    List<User> getNotConvers();
}
