package com.norbevo.softroslanmessenger.data;

import com.norbevo.softroslanmessenger.data.room.DBRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class RoomModule_ProvideRealmFactory implements Factory<DBRepository> {

    private final RoomModule module;

    public RoomModule_ProvideRealmFactory(RoomModule module) {

        this.module = module;
    }

    @Override public DBRepository get() {
        // The module hands out the repository it built; a null is reported here, not at the
        // injection site.
        return Preconditions.checkNotNull(
                module.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DBRepository> create(RoomModule module) {
        return new RoomModule_ProvideRealmFactory(module);
    }
}
