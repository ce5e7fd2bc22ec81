package com.norbevo.softroslanmessenger.data.room.roomEntry.group;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.norbevo.softroslanmessenger.data.room.roomEntry.treeItem.TreeItem;

/**
 * Room table Group: a named group of the user list. Users point to it by name (User.group_name).
 * GROUP is an SQL keyword, so every statement quotes the table name with backticks.
 */
@Entity
public class Group extends TreeItem {

    public static final String COLUMN_IS_EXPANDED = "is_expanded";

    /**
     * Whether the list shows the group's users. Stored as 0 or 1.
     */
    @ColumnInfo(name = COLUMN_IS_EXPANDED)
    private boolean isExpanded;

    /**
     * A new group starts collapsed; its id is given by SQLite on insert.
     */
    public Group(String name) {
        setName(name);
        setUser(false);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
