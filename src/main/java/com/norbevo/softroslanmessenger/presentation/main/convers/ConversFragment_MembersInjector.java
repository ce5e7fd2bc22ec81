/*
 * Dagger members injector that fills ConversFragment's presenter field from the provider.
 * injectMembers rejects a null fragment with NullPointerException, while the static
 * injectPresenter does the same assignment without that check. The component builds it over a
 * DoubleCheck provider, so repeated injections from one component hand out the same presenter.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversFragment_MembersInjector implements MembersInjector<ConversFragment> {
  private final Provider<ConversFragmentPresenter> presenterProvider;

  public ConversFragment_MembersInjector(Provider<ConversFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConversFragment> create(
      Provider<ConversFragmentPresenter> presenterProvider) {
    return new ConversFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConversFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      ConversFragment instance, Provider<ConversFragmentPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
