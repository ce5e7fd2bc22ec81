/*
 * Implements AppComponent by wiring factory providers from the room and config modules. builder()
 * collects the modules, build() checks that both are set, and initialize creates one provider each
 * for the repository and the configuration. Each accessor call delegates to its provider's get.
 * inject leaves the dialog unchanged because it has no members to inject.
 */
package com.norbevo.softroslanmessenger.presentation;

import com.norbevo.softroslanmessenger.data.ConfigModule;
import com.norbevo.softroslanmessenger.data.ConfigModule_ProvideConfigFactory;
import com.norbevo.softroslanmessenger.data.RoomModule;
import com.norbevo.softroslanmessenger.data.RoomModule_ProvideRealmFactory;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.presentation.dialogs.ChangeStatusDialog;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<DBRepository> provideRealmProvider;

  private Provider<SLMConfiguration> provideConfigProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideRealmProvider =
        RoomModule_ProvideRealmFactory.create(builder.roomModule);

    this.provideConfigProvider =
        ConfigModule_ProvideConfigFactory.create(builder.configModule);
  }

  @Override
  public DBRepository mRoomRepo() {
    return provideRealmProvider.get();
  }

  @Override
  public SLMConfiguration mConfig() {
    return provideConfigProvider.get();
  }

  @Override
  public void inject(ChangeStatusDialog changeStatusDialog) {
    MembersInjectors.<ChangeStatusDialog>noOp().injectMembers(changeStatusDialog);
  }

  public static final class Builder {
    private RoomModule roomModule;

    private ConfigModule configModule;

    private Builder() {}

    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public Builder roomModule(RoomModule roomModule) {
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }

    public AppComponent build() {
      // A missing room or config module fails fast with an IllegalStateException naming the
      // module; the setters already reject null through Preconditions.checkNotNull.
      if (roomModule == null) {
        throw new IllegalStateException(RoomModule.class.getCanonicalName() + " must be set");
      }
      if (configModule == null) {
        throw new IllegalStateException(ConfigModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
