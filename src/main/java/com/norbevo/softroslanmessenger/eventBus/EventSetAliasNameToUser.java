/*
 * Immutable pair of a user id and an alias name, both set once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetAliasNameToUser {

    public final String mUid;
    public final String mAliasName;
    public EventSetAliasNameToUser(String uid, String aliasName) {
        mUid = uid;
        mAliasName = aliasName;
    }
}
