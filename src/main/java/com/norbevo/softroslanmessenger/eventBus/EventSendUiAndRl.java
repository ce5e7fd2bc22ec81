/*
 * Declares no fields or methods, so an instance conveys meaning only through its type.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendUiAndRl {
}
