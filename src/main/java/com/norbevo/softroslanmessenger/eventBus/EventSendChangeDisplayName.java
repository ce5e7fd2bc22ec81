/*
 * Holds an old and a new display name. The constructor takes oldName first, although newName is
 * declared first.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendChangeDisplayName {
    public String newName;
    public String oldName;

    public EventSendChangeDisplayName(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
    }
}
