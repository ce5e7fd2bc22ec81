/*
 * Holds the same seven offline-message strings as EventWriteNewIncomingOfflineMessage, with
 * identical field names and constructor order. Every field is public and mutable, so a holder can
 * alter any of them after the object is built.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventWriteOfflineMessage {
    public String originalUserID;
    public String fromUserId;
    public String originalMessageID;
    public String timeStamp;
    public String originalUsernName;
    public String messageText;
    public String type;

    /**
     * The timestamp is kept as a String, so no time format or ordering is enforced here. Arguments
     * map to fields strictly by position, without validation.
     */
    public EventWriteOfflineMessage(String originalUserID,
                                    String fromUserId,
                                    String originalMessageID,
                                    String timeStamp,
                                    String originalUsernName,
                                    String messageText,
                                    String type){
        this.originalUserID = originalUserID;
        this.fromUserId = fromUserId;
        this.originalMessageID = originalMessageID;
        this.timeStamp = timeStamp;
        this.originalUsernName = originalUsernName;
        this.messageText = messageText;
        this.type = type;
    }
}
