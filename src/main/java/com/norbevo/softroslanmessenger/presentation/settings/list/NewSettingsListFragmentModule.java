/*
 * Supplies the settings list presenter. It keeps the fragment and view given at construction and
 * combines them with the configuration from the object graph whenever a presenter is requested.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.Module;
import dagger.Provides;

@Module
public class NewSettingsListFragmentModule {

    private NewSettingsListFragment mFragment;
    private final NewSettingsListFragmentView mView;

    public NewSettingsListFragmentModule(NewSettingsListFragment mFragment, NewSettingsListFragmentView view) {
        this.mFragment = mFragment;
        mView = view;
    }

    /**
     * Creates a new presenter on every call and never caches it.
     */
    @Provides
    public NewSettingsListFragmentPresenter providePresenter(SLMConfiguration mConfig) {
        return new NewSettingsListFragmentPresenterImpl(mView, mFragment, mConfig);
    }

}
