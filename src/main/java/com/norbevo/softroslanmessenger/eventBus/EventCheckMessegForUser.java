/*
 * Wraps one user id, copied from the constructor's userID argument into the final field mUid.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventCheckMessegForUser {
    public final String mUid;

    public EventCheckMessegForUser(String userID){
        mUid = userID;
    }
}
