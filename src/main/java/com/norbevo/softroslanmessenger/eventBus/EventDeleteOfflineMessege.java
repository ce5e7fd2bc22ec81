/*
 * Wraps one message id in the final field mMessegeID, which is set at construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventDeleteOfflineMessege {
    public final String mMessegeID;

    public EventDeleteOfflineMessege(String messageID){
        mMessegeID = messageID;
    }
}
