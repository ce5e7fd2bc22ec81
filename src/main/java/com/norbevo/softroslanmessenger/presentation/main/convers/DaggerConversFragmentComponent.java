/*
 * Dagger component implementation for the conversation screen. Its Builder needs both the module
 * and the app component: each setter rejects null, and build throws IllegalStateException if
 * either is missing. initialize wires the configuration from AppComponent into the presenter
 * factory and wraps that factory in DoubleCheck, so each component instance creates one presenter.
 * It then builds the members injector that inject hands the fragment to.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerConversFragmentComponent implements ConversFragmentComponent {
  private Provider<SLMConfiguration> mConfigProvider;

  private Provider<ConversFragmentPresenter> providePresenterProvider;

  private MembersInjector<ConversFragment> conversFragmentMembersInjector;

  private DaggerConversFragmentComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Calls appComponent.mConfig on every get and throws if that returns null.
    this.mConfigProvider =
        new Factory<SLMConfiguration>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SLMConfiguration get() {
            return Preconditions.checkNotNull(
                appComponent.mConfig(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck caches the first presenter, which matches the PerActivity scope on
    // providePresenter.
    this.providePresenterProvider =
        DoubleCheck.provider(
            ConversFragmentModule_ProvidePresenterFactory.create(
                builder.conversFragmentModule, mConfigProvider));

    this.conversFragmentMembersInjector = ConversFragment_MembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(ConversFragment conversFragment) {
    conversFragmentMembersInjector.injectMembers(conversFragment);
  }

  public static final class Builder {
    private ConversFragmentModule conversFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    public ConversFragmentComponent build() {
      // build fails fast when either dependency is missing, so a component is never created
      // half-wired.
      if (conversFragmentModule == null) {
        throw new IllegalStateException(
            ConversFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConversFragmentComponent(this);
    }

    public Builder conversFragmentModule(ConversFragmentModule conversFragmentModule) {
      this.conversFragmentModule = Preconditions.checkNotNull(conversFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
