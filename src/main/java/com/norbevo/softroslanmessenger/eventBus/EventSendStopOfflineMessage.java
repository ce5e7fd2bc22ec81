/*
 * Holds one message id in a public, reassignable field that the constructor sets.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendStopOfflineMessage {

    public String messageId;
    public EventSendStopOfflineMessage(String messageId){
        this.messageId = messageId;
    }
}
