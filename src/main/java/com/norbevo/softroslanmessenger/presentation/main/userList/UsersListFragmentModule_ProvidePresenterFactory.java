/*
 * Factory that produces UsersListFragmentPresenter instances from the module's providePresenter
 * method. Each get() call takes a configuration from the provider and passes it to the module. If
 * the module returns null, get() throws a NullPointerException whose message names the
 * non-@Nullable @Provides rule. The static create method only wraps the module and the provider in
 * a new factory.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UsersListFragmentModule_ProvidePresenterFactory implements Factory<UsersListFragmentPresenter> {
  private final UsersListFragmentModule module;

  private final Provider<SLMConfiguration> configProvider;

  public UsersListFragmentModule_ProvidePresenterFactory(
      UsersListFragmentModule module, Provider<SLMConfiguration> configProvider) {

    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public UsersListFragmentPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsersListFragmentPresenter> create(
      UsersListFragmentModule module, Provider<SLMConfiguration> configProvider) {
    return new UsersListFragmentModule_ProvidePresenterFactory(module, configProvider);
  }
}
