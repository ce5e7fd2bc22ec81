/*
 * Sets a SettingsActivity's presenter field from the given provider. injectMembers rejects a null
 * activity with NullPointerException, and each call takes a fresh value from the provider.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsActivityPresenter> presenterProvider;

  public SettingsActivity_MembersInjector(Provider<SettingsActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsActivityPresenter> presenterProvider) {
    return new SettingsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Sets the same field without the null check that injectMembers performs.
   */
  public static void injectPresenter(
      SettingsActivity instance, Provider<SettingsActivityPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
