/*
 * Empty class, so its instances carry no payload and can be told apart by type only.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendUDPRequestList {
}
