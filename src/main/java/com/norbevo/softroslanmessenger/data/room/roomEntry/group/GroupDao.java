package com.norbevo.softroslanmessenger.data.room.roomEntry.group;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface GroupDao {

    /**
     * The group's id is 0 until stored, so SQLite gives the next _id.
     */
    @Insert
    void createGroup(Group group);

    /**
     * Matches on _id, so every other column, name included, is rewritten.
     */
    @Update
    void updateGroup(Group group);

    @Query("DELETE FROM `Group` WHERE _id = :groupId")
    void deleteByGroupId(long groupId);

    @Query("UPDATE `Group` SET is_expanded = :expanded WHERE _id = :groupId")
    void setExpanded(long groupId, boolean expanded);

    /**
     * Returns null when no group has this name; with several, the first one stored.
     */
    @Query("SELECT * FROM `Group` WHERE name = :name ORDER BY _id LIMIT 1")
    Group getGroupByName(String name);

    @Query("SELECT * FROM `Group` ORDER BY _id")
    List<Group> getAllGroups();

    @Query("SELECT * FROM `Group` ORDER BY _id")
    LiveData<List<Group>> getLiveDataAllGroups();
}
