/*
 * Wires a SettingsActivity's presenter field from an AppComponent and a SettingsActivityModule.
 * The Builder needs both before build succeeds, and initialize chains three pieces: a config
 * provider that reads from the AppComponent, a presenter factory that passes that config to the
 * module, and a members injector that sets the field on inject. None of these providers caches its
 * result, so every inject call builds a new presenter.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsActivityComponent implements SettingsActivityComponent {
  private Provider<SettingsActivityPresenter> providePresenterProvider;

  private Provider<SLMConfiguration> mConfigProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private DaggerSettingsActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get asks the AppComponent again; if mConfig() returns null, checkNotNull throws
    // NullPointerException with this message.
    this.mConfigProvider =
        new Factory<SLMConfiguration>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SLMConfiguration get() {
            return Preconditions.checkNotNull(
                appComponent.mConfig(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Depends on mConfigProvider, so the config provider must be assigned first.
    this.providePresenterProvider =
        SettingsActivityModule_ProvidePresenterFactory.create(
            builder.settingsActivityModule, mConfigProvider);

    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SettingsActivityModule settingsActivityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters are required; a skipped one fails here with IllegalStateException naming the
     * missing type.
     */
    public SettingsActivityComponent build() {
      if (settingsActivityModule == null) {
        throw new IllegalStateException(
            SettingsActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsActivityComponent(this);
    }

    /**
     * Both setters reject null at once, so build never sees a half-set null.
     */
    public Builder settingsActivityModule(SettingsActivityModule settingsActivityModule) {
      this.settingsActivityModule = Preconditions.checkNotNull(settingsActivityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
