/*
 * Builds the injector that gives SettingsNotificationFragment its presenter. The Builder must
 * receive both the module and the AppComponent before build is called. initialize then chains the
 * providers: the configuration comes from AppComponent.mConfig(), and the presenter comes from the
 * module's providePresenter with that configuration. The members injector then sets the fragment's
 * presenter field from the presenter provider.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsNotificationFragmentComponent implements SettingsNotificationFragmentComponent {
  private Provider<SLMConfiguration> mConfigProvider;

  private Provider<SettingsNotificationFragmentPresenter> providePresenterProvider;

  private MembersInjector<SettingsNotificationFragment> settingsNotificationFragmentMembersInjector;

  private DaggerSettingsNotificationFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider wraps the one built before it, so assigning them in another order
   * would pass a null provider along.
   */
  private void initialize(final Builder builder) {
    this.mConfigProvider =
        new Factory<SLMConfiguration>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SLMConfiguration get() {
            // A null from AppComponent.mConfig() fails here with a NullPointerException carrying
            // this message instead of reaching the presenter.
            return Preconditions.checkNotNull(
                appComponent.mConfig(),  "Cannot return null from a non-@Nullable component method");
          }
        };

    // This provider is not scoped: each get() calls providePresenter again, which builds a new
    // presenter.
    this.providePresenterProvider =
        SettingsNotificationFragmentModule_ProvidePresenterFactory.create(
            builder.settingsNotificationFragmentModule, mConfigProvider);

    this.settingsNotificationFragmentMembersInjector =
        SettingsNotificationFragment_MembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(SettingsNotificationFragment fragment) {
    settingsNotificationFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private SettingsNotificationFragmentModule settingsNotificationFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    public SettingsNotificationFragmentComponent build() {
      // A missing dependency fails here with IllegalStateException; the setters below already
      // reject null arguments.
      if (settingsNotificationFragmentModule == null) {
        throw new IllegalStateException(
            SettingsNotificationFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsNotificationFragmentComponent(this);
    }

    public Builder settingsNotificationFragmentModule(
        SettingsNotificationFragmentModule settingsNotificationFragmentModule) {
      this.settingsNotificationFragmentModule = Preconditions.checkNotNull(settingsNotificationFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
