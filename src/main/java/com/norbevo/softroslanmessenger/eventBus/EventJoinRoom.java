/*
 * Immutable bundle of sender user id, additinal_header, included data and sender ip, each set once
 * in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventJoinRoom {
    final public String sender_user_id;
    final public String additinal_header;
    final public String include_data;
    final public String senderIP;

    /**
     * The parameter spelled addinal_header fills the field spelled additinal_header.
     */
    public EventJoinRoom(String sender_user_id, String addinal_header, String include_data, String senderIP) {
        this.sender_user_id = sender_user_id;
        this.additinal_header = addinal_header;
        this.include_data = include_data;
        this.senderIP = senderIP;
    }
}
