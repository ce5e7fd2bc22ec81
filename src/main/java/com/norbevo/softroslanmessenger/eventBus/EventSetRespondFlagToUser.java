/*
 * Holds one user id in a public field that stays writable after construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetRespondFlagToUser {
    public String userId;

    public EventSetRespondFlagToUser(String userId){
        this.userId = userId;
    }
}
