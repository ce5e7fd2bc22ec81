/*
 * Provider that asks the module for a presenter, passing the configuration pulled from
 * mConfigProvider at that moment. The component's create call wires it, and the members injector
 * calls get.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewSettingsListFragmentModule_ProvidePresenterFactory
    implements Factory<NewSettingsListFragmentPresenter> {
  private final NewSettingsListFragmentModule module;

  private final Provider<SLMConfiguration> mConfigProvider;

  public NewSettingsListFragmentModule_ProvidePresenterFactory(
      NewSettingsListFragmentModule module, Provider<SLMConfiguration> mConfigProvider) {
    this.module = module;
    this.mConfigProvider = mConfigProvider;
  }

  /**
   * Each get fetches the configuration again and builds a new presenter. A null return from the
   * module fails with NullPointerException carrying the message below.
   */
  @Override
  public NewSettingsListFragmentPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(mConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewSettingsListFragmentPresenter> create(
      NewSettingsListFragmentModule module, Provider<SLMConfiguration> mConfigProvider) {
    return new NewSettingsListFragmentModule_ProvidePresenterFactory(module, mConfigProvider);
  }
}
