/*
 * Holds a new uid string in a public field that stays writable after construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventChangeMyUidByUserInput {

    public String newUid;

    public EventChangeMyUidByUserInput(String newUid) {
        this.newUid = newUid;
    }
}
