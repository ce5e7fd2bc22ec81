/*
 * Supplies the fragment's presenter. The module keeps the fragment passed to its constructor as
 * the presenter's view, while SLMConfiguration comes from the component's dependencies.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class UsersListFragmentModule {

    private final UsersListFragment mView;

    public UsersListFragmentModule(UsersListFragment mView) {
        this.mView = mView;
    }

    @PerActivity
    @Provides
    public UsersListFragmentPresenter providePresenter(SLMConfiguration config) {
        // Within one component built by the fragment's inject(), @PerActivity keeps a single
        // presenter instance.
        return new UsersListFragmentPresenterImpl(mView, config);
    }
}
