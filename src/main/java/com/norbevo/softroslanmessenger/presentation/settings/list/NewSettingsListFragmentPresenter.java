/*
 * Presenter contract for the settings list, adding a view-creation hook.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import com.norbevo.softroslanmessenger.presentation.Presenter;

public interface NewSettingsListFragmentPresenter extends Presenter {

    void onCreateView();

}
