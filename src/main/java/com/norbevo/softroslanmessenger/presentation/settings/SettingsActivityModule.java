/*
 * Supplies the settings presenter. Each call builds a new SettingsActivityPresenterImpl around the
 * view given at construction and the configuration passed in by Dagger.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.Provides;

@dagger.Module
public class SettingsActivityModule {

    private final SettingsActivityView mView;

    public SettingsActivityModule(SettingsActivityView view) {
        mView = view;
    }

    @Provides
    public SettingsActivityPresenter providePresenter(SLMConfiguration config) {
        return new SettingsActivityPresenterImpl(mView, config);
    }
}
