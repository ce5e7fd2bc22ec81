/*
 * Callback that reports which person was picked, by UID.
 */
package com.norbevo.softroslanmessenger.other;

public interface OnPeopleSelectedListener {
    void onPeopleSelected(String uid);
}
