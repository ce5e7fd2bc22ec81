/*
 * Empty class with only the implicit constructor, so its instances carry meaning through their
 * type alone.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventExitFromApp {
}
