/*
 * Dagger factory that turns the module's providePresenter into a Provider: each get() fetches the
 * configuration from its provider and passes it to the module.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsNotificationFragmentModule_ProvidePresenterFactory implements Factory<SettingsNotificationFragmentPresenter> {
  private final SettingsNotificationFragmentModule module;

  private final Provider<SLMConfiguration> configProvider;

  public SettingsNotificationFragmentModule_ProvidePresenterFactory(
      SettingsNotificationFragmentModule module, Provider<SLMConfiguration> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public SettingsNotificationFragmentPresenter get() {
    // A null presenter from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that the component uses in place of the constructor.
   */
  public static Factory<SettingsNotificationFragmentPresenter> create(
      SettingsNotificationFragmentModule module, Provider<SLMConfiguration> configProvider) {
    return new SettingsNotificationFragmentModule_ProvidePresenterFactory(module, configProvider);
  }
}
