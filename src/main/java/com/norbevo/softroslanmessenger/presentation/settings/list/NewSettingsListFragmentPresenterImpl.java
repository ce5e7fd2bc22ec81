/*
 * Settings list presenter. It stores the view, fragment and configuration supplied by the module,
 * and answers the lifecycle calls and the view-creation hook with no action.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import android.os.Bundle;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

public class NewSettingsListFragmentPresenterImpl implements NewSettingsListFragmentPresenter {

    private NewSettingsListFragmentView mView;
    private NewSettingsListFragment mFragment;
    private SLMConfiguration mConfig;

    public NewSettingsListFragmentPresenterImpl(NewSettingsListFragmentView view, NewSettingsListFragment fragment, SLMConfiguration config) {

        mConfig = config;
        mView = view;
        mFragment = fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreateView() {

    }
}
