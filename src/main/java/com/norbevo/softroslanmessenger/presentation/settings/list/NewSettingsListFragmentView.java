/*
 * Interface the settings list fragment implements to act as the presenter's view.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

public interface NewSettingsListFragmentView {
}
