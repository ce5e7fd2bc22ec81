/*
 * Carries a single message id in a final public field that is set once at construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventChangeMessageDeliveryStatus {

    public final String msgId;

    public EventChangeMessageDeliveryStatus(String msgId) {
        this.msgId = msgId;
    }
}
