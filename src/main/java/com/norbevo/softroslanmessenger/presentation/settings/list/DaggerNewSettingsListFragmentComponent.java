/*
 * Builds the object graph for the settings list fragment. The builder collects the fragment's
 * module and the application component. initialize chains a configuration provider into a
 * presenter factory and then into a members injector, and inject uses that chain to assign the
 * fragment's presenter. Neither provider stores what it returns, so each inject call builds a new
 * presenter.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNewSettingsListFragmentComponent implements NewSettingsListFragmentComponent {
  private Provider<NewSettingsListFragmentPresenter> providePresenterProvider;

  private Provider<SLMConfiguration> mConfigProvider;

  private MembersInjector<NewSettingsListFragment> newSettingsListFragmentMembersInjector;

  private DaggerNewSettingsListFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Wraps the application component's configuration accessor as a provider, so it is called
    // again on every get. A null result fails in Preconditions.checkNotNull with
    // NullPointerException instead of reaching the presenter.
    this.mConfigProvider =
        new Factory<SLMConfiguration>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SLMConfiguration get() {
            return Preconditions.checkNotNull(
                appComponent.mConfig(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The presenter factory captures mConfigProvider, so that field must be assigned above first;
    // with the order swapped, the factory would hold null.
    this.providePresenterProvider =
        NewSettingsListFragmentModule_ProvidePresenterFactory.create(
            builder.newSettingsListFragmentModule, mConfigProvider);

    // The injector keeps the presenter provider rather than a presenter, so every inject call
    // pulls a fresh presenter through the whole chain.
    this.newSettingsListFragmentMembersInjector =
        NewSettingsListFragment_MembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(NewSettingsListFragment fragment) {
    newSettingsListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private NewSettingsListFragmentModule newSettingsListFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must have run before build. If either part is missing, build throws
     * IllegalStateException naming the missing type instead of failing later during injection.
     */
    public NewSettingsListFragmentComponent build() {
      if (newSettingsListFragmentModule == null) {
        throw new IllegalStateException(
            NewSettingsListFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNewSettingsListFragmentComponent(this);
    }

    /**
     * Null is rejected here at once, so build's null check only catches a setter that was never
     * called.
     */
    public Builder newSettingsListFragmentModule(
        NewSettingsListFragmentModule newSettingsListFragmentModule) {
      this.newSettingsListFragmentModule =
          Preconditions.checkNotNull(newSettingsListFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
