package com.norbevo.softroslanmessenger.presentation;

import com.norbevo.softroslanmessenger.data.ConfigModule;
import com.norbevo.softroslanmessenger.data.RoomModule;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.presentation.dialogs.ChangeStatusDialog;

import dagger.Component;

/**
 * Dagger component scoped per application and built from the app, config and room modules; it
 * exposes the database repository and configuration, and can inject a ChangeStatusDialog.
 */
@PerApplication
@Component(modules = {AppModule.class, ConfigModule.class, RoomModule.class})
public interface AppComponent {
    DBRepository mRoomRepo();

    SLMConfiguration mConfig();

    void inject(ChangeStatusDialog changeStatusDialog);
}
