/*
 * Sets the presenter field of a UsersListFragment from a Provider. injectMembers rejects a null
 * fragment with NullPointerException, while the static injectPresenter skips that check. Each call
 * asks the provider again, so whether the same presenter comes back depends on how the provider is
 * bound.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsersListFragment_MembersInjector implements MembersInjector<UsersListFragment> {
  private final Provider<UsersListFragmentPresenter> presenterProvider;

  public UsersListFragment_MembersInjector(Provider<UsersListFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UsersListFragment> create(
      Provider<UsersListFragmentPresenter> presenterProvider) {
    return new UsersListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UsersListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(UsersListFragment instance,
      Provider<UsersListFragmentPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
