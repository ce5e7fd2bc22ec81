/*
 * Wraps one chat room id in a final field that is set at construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendLeaveRoom {
    final public String mChatRoomId;

    public EventSendLeaveRoom(String mChatRoomId) {
        this.mChatRoomId = mChatRoomId;
    }
}
