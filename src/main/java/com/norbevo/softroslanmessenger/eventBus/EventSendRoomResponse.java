/*
 * Immutable triple of sender user id, additinal_header and sender ip, each set once. The matching
 * constructor parameter is spelled addinal_header.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendRoomResponse {
    final public String sender_user_id;
    final public String additinal_header;
    final public String senderIP;

    public EventSendRoomResponse(String sender_user_id, String addinal_header, String senderIP) {
        this.sender_user_id = sender_user_id;
        this.additinal_header = addinal_header;
        this.senderIP = senderIP;
    }
}
