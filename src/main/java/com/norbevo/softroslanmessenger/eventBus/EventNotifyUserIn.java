/*
 * Holds one user id in a public field that remains writable after construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventNotifyUserIn {

    public String uid;

    public EventNotifyUserIn(String uid){
        this.uid = uid;
    }
}
