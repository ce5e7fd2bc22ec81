/*
 * Lets a list-holding view be told to drop its current selection.
 */
package com.norbevo.softroslanmessenger.other;

public interface ListClearableInterface {

    void clearSelection();

}
