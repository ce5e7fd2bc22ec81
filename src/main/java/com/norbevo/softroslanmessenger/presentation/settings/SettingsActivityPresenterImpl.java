/*
 * Flags the app as active in the shared configuration while the settings screen is in the
 * foreground. onResume sets the preference true and onPause sets it false; onCreate and onDestroy
 * do nothing. The stored view is not read by any method here.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import android.os.Bundle;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

public class SettingsActivityPresenterImpl implements SettingsActivityPresenter {

    private SLMConfiguration mConfig;
    private SettingsActivityView mView;

    public SettingsActivityPresenterImpl(SettingsActivityView view,
                                         SLMConfiguration config) {

        mConfig = config;
        mView = view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        mConfig.setPrefActiveApp(true);
    }

    @Override
    public void onPause() {
        mConfig.setPrefActiveApp(false);
    }

    @Override
    public void onDestroy() {

    }
}
