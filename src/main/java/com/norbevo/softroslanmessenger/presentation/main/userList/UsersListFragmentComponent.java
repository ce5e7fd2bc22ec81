/*
 * Dagger component that takes its bindings from AppComponent and UsersListFragmentModule, and
 * fills the presenter field of a UsersListFragment, scoped @PerActivity.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = {AppComponent.class}, modules = {UsersListFragmentModule.class})
public interface UsersListFragmentComponent {
    void inject(UsersListFragment fragment);
}
