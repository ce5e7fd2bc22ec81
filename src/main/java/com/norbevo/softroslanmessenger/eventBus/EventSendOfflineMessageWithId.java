/*
 * Holds a user id and a message id in public fields that stay writable after construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendOfflineMessageWithId {
    public String userId;
    public String messageId;

    public EventSendOfflineMessageWithId(String userId, String messageId){
        this.userId = userId;
        this.messageId = messageId;
    }
}
