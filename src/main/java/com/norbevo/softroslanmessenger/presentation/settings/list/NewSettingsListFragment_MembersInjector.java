/*
 * Sets the fragment's presenter field from a provider. The component's inject method calls
 * injectMembers, and the static method does the same for a caller-supplied provider.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewSettingsListFragment_MembersInjector
    implements MembersInjector<NewSettingsListFragment> {
  private final Provider<NewSettingsListFragmentPresenter> presenterProvider;

  public NewSettingsListFragment_MembersInjector(
      Provider<NewSettingsListFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewSettingsListFragment> create(
      Provider<NewSettingsListFragmentPresenter> presenterProvider) {
    return new NewSettingsListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewSettingsListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this method has no null check, so a null instance fails with
   * NullPointerException when the field is assigned.
   */
  public static void injectPresenter(
      NewSettingsListFragment instance,
      Provider<NewSettingsListFragmentPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
