/*
 * Has no fields, and the explicit no-argument constructor does nothing beyond what the default one
 * would.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendTCPRequestUserInfoToAll {
    public EventSendTCPRequestUserInfoToAll() {
    }
}
