/*
 * Dagger component, scoped PerActivity, that depends on AppComponent and uses
 * SettingsNotificationFragmentModule to inject the notification settings fragment.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class,
        modules = SettingsNotificationFragmentModule.class)
public interface SettingsNotificationFragmentComponent {
    void inject(SettingsNotificationFragment fragment);
}
