/*
 * Immutable triple of chat room id, message text and users id, all Strings assigned once in the
 * constructor in parameter order.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendChatRoomMessage {
    final public String chatRoomID;
    final public String messageText;
    final public String usersID;

    public EventSendChatRoomMessage(String  chatRoomID, String messageText, String  usersID){
        this.chatRoomID = chatRoomID;
        this.messageText = messageText;
        this.usersID = usersID;
    }
}
