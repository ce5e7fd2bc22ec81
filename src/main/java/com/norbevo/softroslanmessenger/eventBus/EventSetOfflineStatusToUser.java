/*
 * Immutable pair of a user id and an ip string, with the ip stored in the field spelled mIP.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetOfflineStatusToUser {
    public final String mUid;
    public final String mIP;

    public EventSetOfflineStatusToUser(String uid, String ip) {
        mUid = uid;
        mIP = ip;
    }
}
