/*
 * Pairs a User object with message text. The User reference is stored as passed, so this object
 * reflects any later changes made to that User.
 */
package com.norbevo.softroslanmessenger.eventBus;

import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;

public class EventSendOfflineMessage {
    public User user;
    public  String message;

    public EventSendOfflineMessage(User user, String messge){
        this.user = user;
        this.message = messge;
    }
}
