/*
 * Declares the activity-scoped component that takes SLMConfiguration from AppComponent and the
 * presenter from SettingsActivityModule, and exposes only injection into SettingsActivity.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Component;

@PerActivity
@Component(
        dependencies = AppComponent.class,
        modules = {SettingsActivityModule.class}
)

public interface SettingsActivityComponent {

    void inject(SettingsActivity activity);
}
