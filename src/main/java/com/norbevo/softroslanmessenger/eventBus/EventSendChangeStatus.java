/*
 * Has no fields, so an instance signals only through its type and carries no payload.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendChangeStatus {

    public EventSendChangeStatus() {
    }
}
