/*
 * Builds a Dagger component that injects a presenter into a users-list fragment. The Builder must
 * receive both a UsersListFragmentModule and an AppComponent before build succeeds. initialize
 * then wires three pieces in order: a factory that reads the configuration from the AppComponent,
 * a cached presenter provider built from the module and that factory, and a members injector fed
 * by the presenter provider. inject applies that injector to each fragment passed in.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUsersListFragmentComponent implements UsersListFragmentComponent {
  private Provider<SLMConfiguration> mConfigProvider;

  private Provider<UsersListFragmentPresenter> providePresenterProvider;

  private MembersInjector<UsersListFragment> usersListFragmentMembersInjector;

  private DaggerUsersListFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Asks the app component for the configuration on every get rather than storing it once; a
    // null result throws NullPointerException with the given message.
    this.mConfigProvider =
        new Factory<SLMConfiguration>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SLMConfiguration get() {
            return Preconditions.checkNotNull(
                appComponent.mConfig(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first presenter it creates, so every fragment injected through this
    // component instance receives that same presenter.
    this.providePresenterProvider =
        DoubleCheck.provider(
            UsersListFragmentModule_ProvidePresenterFactory.create(
                builder.usersListFragmentModule, mConfigProvider));

    this.usersListFragmentMembersInjector =
        UsersListFragment_MembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(UsersListFragment usersListFragment) {
    usersListFragmentMembersInjector.injectMembers(usersListFragment);
  }

  public static final class Builder {
    private UsersListFragmentModule usersListFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called beforehand; whichever is missing fails here with
     * IllegalStateException naming its class.
     */
    public UsersListFragmentComponent build() {
      if (usersListFragmentModule == null) {
        throw new IllegalStateException(
            UsersListFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUsersListFragmentComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once rather than at build.
     */
    public Builder usersListFragmentModule(UsersListFragmentModule usersListFragmentModule) {
      this.usersListFragmentModule = Preconditions.checkNotNull(usersListFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
