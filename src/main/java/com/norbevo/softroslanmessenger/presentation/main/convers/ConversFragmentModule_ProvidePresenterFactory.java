/*
 * Factory that builds the presenter by calling the module's providePresenter with a configuration
 * fetched from configProvider on every get. A null result makes Preconditions.checkNotNull throw.
 * DaggerConversFragmentComponent wraps this factory in DoubleCheck, so get runs once per
 * component.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversFragmentModule_ProvidePresenterFactory implements Factory<ConversFragmentPresenter> {
  private final ConversFragmentModule module;

  private final Provider<SLMConfiguration> configProvider;

  public ConversFragmentModule_ProvidePresenterFactory(
      ConversFragmentModule module, Provider<SLMConfiguration> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConversFragmentPresenter get() {
    // The check turns a null from the provides method into an exception right here.
    return Preconditions.checkNotNull(
        module.providePresenter(configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConversFragmentPresenter> create(
      ConversFragmentModule module, Provider<SLMConfiguration> configProvider) {
    return new ConversFragmentModule_ProvidePresenterFactory(module, configProvider);
  }
}
