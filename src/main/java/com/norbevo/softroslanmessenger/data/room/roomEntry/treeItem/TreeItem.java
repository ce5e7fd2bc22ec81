package com.norbevo.softroslanmessenger.data.room.roomEntry.treeItem;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * Common part of the rows shown in the user list: groups and users both have an id and a name.
 * These two fields give the _id and name columns of the Group and User tables.
 */
public class TreeItem {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";

    /**
     * Group's primary key. User declares its own key (user_id), so there _id is a plain column.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    private long id;

    @ColumnInfo(name = COLUMN_NAME)
    private String name;

    /**
     * True for a user row, false for a group. Not stored.
     */
    @Ignore
    private boolean isUser;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(boolean user) {
        isUser = user;
    }
}
