/*
 * Empty class whose instances carry no data beyond their type.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendRequestList {
}
