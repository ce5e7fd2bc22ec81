/*
 * Immutable pair of a user id and a new name, both set once at construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventRenameRosterItem {
    public final String mUid;
    public final String mNewName;

    public EventRenameRosterItem(String uId, String newName) {
        mUid = uId;
        mNewName = newName;
    }
}
