/*
 * Immutable pair of a user id and a status string, both set once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetStatusToUser {
    public final String mUid;
    public final String mStatus;

    public EventSetStatusToUser(String uid, String status){
        mUid = uid;
        mStatus = status;
    }
}
