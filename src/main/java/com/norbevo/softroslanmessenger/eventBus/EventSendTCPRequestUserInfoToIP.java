/*
 * Immutable pair of a user id and an ip string, both assigned once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendTCPRequestUserInfoToIP {
    public final String mUid;
    public final String mIp;

    public EventSendTCPRequestUserInfoToIP(String mUid, String mIp) {
        this.mUid = mUid;
        this.mIp = mIp;
    }
}
