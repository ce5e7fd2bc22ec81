/*
 * Immutable pair of a sender user id and additinal_header, both assigned once in the constructor
 * and read as public fields.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventLeaveRoom {
    final public String sender_user_id;
    final public String additinal_header;

    public EventLeaveRoom(String sender_user_id, String addinal_header) {
        this.sender_user_id = sender_user_id;
        this.additinal_header = addinal_header;
    }
}
