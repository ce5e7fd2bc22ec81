/*
 * Dagger module that holds the fragment and its view, so providePresenter can build a presenter
 * from them plus the SLMConfiguration that Dagger resolves.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingsNotificationFragmentModule {

    private SettingsNotificationFragment mFragment;
    private final SettingsNotificationFragmentView mView;

    public SettingsNotificationFragmentModule(SettingsNotificationFragment fragment, SettingsNotificationFragmentView view) {
        mFragment = fragment;
        mView = view;
    }

    /**
     * Returns a new presenter on each call.
     */
    @Provides
    public SettingsNotificationFragmentPresenter providePresenter(SLMConfiguration config) {
        return new SettingsNotificationFragmentPresenterImpl(mView, mFragment, config);
    }
}
