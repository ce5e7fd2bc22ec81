package com.norbevo.softroslanmessenger.eventBus;

public class EventSetRosterItemIP {
    public final String mUid;
    public final String mIp;

    /**
     * The parameter called name is stored as mUid, so callers must pass the uid.
     */
    public EventSetRosterItemIP(String name, String ip) {
        mUid = name;
        mIp = ip;
    }
}
