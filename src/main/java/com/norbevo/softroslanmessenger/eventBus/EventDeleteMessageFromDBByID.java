/*
 * Holds a single message id in a public, non-final field that callers may reassign.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventDeleteMessageFromDBByID {
    public String messageId;

    public EventDeleteMessageFromDBByID(String messageId) {
        this.messageId = messageId;
    }
}
