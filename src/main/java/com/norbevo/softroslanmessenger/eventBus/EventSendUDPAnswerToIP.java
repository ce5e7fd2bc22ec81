/*
 * Immutable pair of a uid and an ip string, fixed at construction and read directly.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendUDPAnswerToIP {

    public final String mUid;
    public final String mIp;

    public EventSendUDPAnswerToIP(String mUid, String mIp) {
        this.mUid = mUid;
        this.mIp = mIp;
    }
}
