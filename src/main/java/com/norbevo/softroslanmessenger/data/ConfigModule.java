/*
 * Dagger module that builds one SLMConfiguration over the default shared preferences when the
 * module is constructed, then supplies that same instance to every request.
 */
package com.norbevo.softroslanmessenger.data;

import android.content.Context;
import android.preference.PreferenceManager;

import dagger.Provides;

@dagger.Module
public class ConfigModule {

    private SLMConfiguration mConfig;

    public ConfigModule(Context context) {

        mConfig = new SLMConfiguration(PreferenceManager.getDefaultSharedPreferences(context), context);
    }

    @Provides
    SLMConfiguration provideConfig() {
        return mConfig;
    }
}
