/*
 * Event object carrying the UID of a sender who is typing.
 */
package com.norbevo.softroslanmessenger.eventBus.uiEvent;

public class UiEventUserTyping {

    public String senderUID;

    public UiEventUserTyping(String senderUid) {
        senderUID = senderUid;
    }

}
