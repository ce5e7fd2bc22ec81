/*
 * Has no fields, so an instance conveys information only through its type.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventChangeMyUid {

    public EventChangeMyUid() {
    }
}
