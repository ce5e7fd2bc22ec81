package com.norbevo.softroslanmessenger.presentation;

import android.app.Application;

/**
 * Application-level module of AppComponent. It provides nothing yet, so DaggerAppComponent only
 * checks it for null.
 */
@dagger.Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }
}
