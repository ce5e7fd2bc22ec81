/*
 * Adds nothing to Presenter; it names the type the settings screen injects.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import com.norbevo.softroslanmessenger.presentation.Presenter;

public interface SettingsActivityPresenter extends Presenter {
}
