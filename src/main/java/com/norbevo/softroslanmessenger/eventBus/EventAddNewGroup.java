/*
 * Holds one group name in a final public field, fixed at construction and read directly.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventAddNewGroup {
    public final String mNewGroupName;

    public EventAddNewGroup(String newName) {
        mNewGroupName = newName;
    }
}
