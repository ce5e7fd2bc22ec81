/*
 * Declares no fields, so its empty constructor creates instances that carry nothing but their
 * type.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventUpdateIpTable {

    public EventUpdateIpTable() {
    }
}
