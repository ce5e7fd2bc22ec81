/*
 * Immutable pair of a destination user id and message text, both assigned once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendMessage {
    final public String destination_user_id;
    final public String message;

    public EventSendMessage(String destination_user_id, String message) {
        this.destination_user_id = destination_user_id;
        this.message = message;
    }

}
