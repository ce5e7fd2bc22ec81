/*
 * Immutable trio of strings, a chat room id, a sender user id and row_user_id, all set once in the
 * constructor and read as public fields.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventChatRoomResponse {
    final public String chat_room_id;
    final public String sender_user_id;
    final public String row_user_id;

    public EventChatRoomResponse(String chat_room_id, String sender_user_id, String row_user_id) {
        this.chat_room_id = chat_room_id;
        this.sender_user_id = sender_user_id;
        this.row_user_id = row_user_id;
    }
}
