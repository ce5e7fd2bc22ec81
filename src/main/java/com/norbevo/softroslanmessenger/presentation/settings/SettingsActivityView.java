/*
 * Empty view contract that SettingsActivity implements and the module passes to the presenter.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

public interface SettingsActivityView {
}
