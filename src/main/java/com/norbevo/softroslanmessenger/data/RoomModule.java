/*
 * Dagger module that creates one DBRepository from the Application at construction and returns
 * that same instance from every provide call.
 */
package com.norbevo.softroslanmessenger.data;

import android.app.Application;

import com.norbevo.softroslanmessenger.data.room.DBRepository;

import dagger.Provides;

@dagger.Module
public class RoomModule {

    private DBRepository mRepo;

    public RoomModule(Application application) {

        mRepo = new DBRepository(application);
    }

    @Provides
    DBRepository provideRealm() {
        return mRepo;
    }
}
