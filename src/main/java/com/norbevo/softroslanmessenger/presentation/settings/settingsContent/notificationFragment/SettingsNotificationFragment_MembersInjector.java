/*
 * Fills a settings fragment's presenter field from a provider. create() wraps the provider in an
 * injector whose injectMembers handles one fragment per call, and the static injectPresenter does
 * the same write for a given provider. Every call asks the provider again, so whether fragments
 * share one presenter depends on the provider.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's package-private presenter field, so this class stays in the fragment's
 * package.
 */
public final class SettingsNotificationFragment_MembersInjector
    implements MembersInjector<SettingsNotificationFragment> {
  private final Provider<SettingsNotificationFragmentPresenter> presenterProvider;

  public SettingsNotificationFragment_MembersInjector(
      Provider<SettingsNotificationFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsNotificationFragment> create(
      Provider<SettingsNotificationFragmentPresenter> presenterProvider) {
    return new SettingsNotificationFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsNotificationFragment instance) {
    // A null fragment fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SettingsNotificationFragment instance,
      Provider<SettingsNotificationFragmentPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
