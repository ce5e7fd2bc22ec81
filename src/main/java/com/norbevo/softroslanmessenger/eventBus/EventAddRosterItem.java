/*
 * Bundles a roster entry's uid, display name, status, conversation flag and ip into one object
 * whose final fields are each set once.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventAddRosterItem {
    public final String mUid;
    public final String mStatus;
    public final String mIp;
    public final String mDisplayName;
    public final boolean isConversation;

    /**
     * The parameter order differs from the field order: ip comes last, after isConversation, so
     * call sites must follow this signature.
     */
    public EventAddRosterItem(String uid, String displayName, String status, boolean isConversation, String ip){
        mUid = uid;
        mDisplayName = displayName;
        mStatus = status;
        this.isConversation = isConversation;
        mIp = ip;
    }
}
