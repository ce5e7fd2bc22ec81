/*
 * Wraps one destination user id in a final public field that is set at construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetAllMsgForUserAsRead {

    final public String destination_user_id;

    public EventSetAllMsgForUserAsRead(String destination_user_id) {
        this.destination_user_id = destination_user_id;
    }
}
