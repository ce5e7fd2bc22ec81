/*
 * Has no fields, and the empty constructor only lets instances be created and told apart by type.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventStartTimerAfterRL {
    public EventStartTimerAfterRL() {
    }
}
