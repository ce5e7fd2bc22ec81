/*
 * Carries seven strings for an incoming offline message: original user id, fromUserId, original
 * message id, timestamp, original user name, text and type. The fields and their order match
 * EventForwardOfflineMessageToOnlineUser. All fields are public and non-final, so they may be
 * changed after construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventWriteNewIncomingOfflineMessage {

    public String originalUserID;
    public String fromUserId;
    public String originalMessageID;
    public String timeStamp;
    public String originalUsernName;
    public String messageText;
    public String type;

    /**
     * Each parameter is assigned to the field of the same name. Because all seven are Strings,
     * swapping two arguments at a call site is not caught by the compiler, and null values are
     * stored unchecked.
     */
    public EventWriteNewIncomingOfflineMessage(String originalUserID,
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
