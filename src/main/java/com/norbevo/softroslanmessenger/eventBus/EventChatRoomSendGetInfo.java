/*
 * Pairs a sender ip with a chat room id in two final public fields, and the constructor takes the
 * ip first.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventChatRoomSendGetInfo {
    final public String sender_user_ip;
    final public String chat_room_id;

    public EventChatRoomSendGetInfo(String sender_user_ip, String chat_room_id) {
        this.sender_user_ip = sender_user_ip;
        this.chat_room_id = chat_room_id;
    }
}
