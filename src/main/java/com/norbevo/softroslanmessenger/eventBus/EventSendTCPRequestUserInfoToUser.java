/*
 * Wraps one User reference in a public field, storing it as passed without copying.
 */
package com.norbevo.softroslanmessenger.eventBus;

import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;

public class EventSendTCPRequestUserInfoToUser {
    public User user;
    public EventSendTCPRequestUserInfoToUser(User user){
        this.user = user;
    }
}
