/*
 * Immutable pair of a users-id row string and a chat room id, both set once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendChatRoomCreate {
    final public String usersIDRow;
    final public String chatRoomID;

    public EventSendChatRoomCreate(String usersIDRow, String chatRoomID) {
        this.usersIDRow = usersIDRow;
        this.chatRoomID = chatRoomID;
    }
}
