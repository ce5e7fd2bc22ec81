/*
 * Immutable pair of a user id and an ip, both fixed at construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetRosterItemIP {
    public final String mUid;
    public final String mIp;

    public EventSetRosterItemIP(String uid, String ip) {
        mUid = uid;
        mIp = ip;
    }
}
