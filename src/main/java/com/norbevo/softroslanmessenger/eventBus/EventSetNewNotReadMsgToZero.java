/*
 * Wraps one destination user id in a final field that is assigned once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetNewNotReadMsgToZero {
    final public String destination_user_id;

    public EventSetNewNotReadMsgToZero(String destination_user_id) {
        this.destination_user_id = destination_user_id;
    }
}
