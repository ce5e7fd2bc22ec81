/*
 * Callback interface that receives a user's name, IP and a date string when the selection changes.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

public interface OnUserItemSelectionChangeListener {
    void OnSelectionChanged(String userName, String userIP, String selectedSinceDate);
}
