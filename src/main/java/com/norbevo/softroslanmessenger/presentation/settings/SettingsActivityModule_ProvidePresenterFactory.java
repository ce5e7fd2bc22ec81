/*
 * Adapts SettingsActivityModule.providePresenter to a Provider. Each get reads the configuration
 * from configProvider, then asks the module for a presenter; nothing is cached between calls.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsActivityModule_ProvidePresenterFactory
    implements Factory<SettingsActivityPresenter> {
  private final SettingsActivityModule module;

  private final Provider<SLMConfiguration> configProvider;

  public SettingsActivityModule_ProvidePresenterFactory(
      SettingsActivityModule module, Provider<SLMConfiguration> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public SettingsActivityPresenter get() {
    // A null from providePresenter fails here with NullPointerException, so it never reaches the
    // activity's field.
    return Preconditions.checkNotNull(
        module.providePresenter(configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsActivityPresenter> create(
      SettingsActivityModule module, Provider<SLMConfiguration> configProvider) {
    return new SettingsActivityModule_ProvidePresenterFactory(module, configProvider);
  }
}
