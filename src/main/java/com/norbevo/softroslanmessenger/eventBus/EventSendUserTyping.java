/*
 * Holds a target user id and a target ip in public fields that remain writable after construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendUserTyping {
    public String toUserId;
    public String toUserIp;

    public EventSendUserTyping(String toUserId, String toUserIp){
        this.toUserId = toUserId;
        this.toUserIp = toUserIp;
    }
}
