/*
 * Injection entry point for the settings list fragment, scoped per activity, drawing configuration
 * from the application component and the presenter from the fragment module.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = NewSettingsListFragmentModule.class)
public interface NewSettingsListFragmentComponent {

    void inject(NewSettingsListFragment view);

}
