/*
 * Dagger component that layers ConversFragmentModule's bindings over AppComponent's and injects
 * the resulting presenter into a ConversFragment.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = ConversFragmentModule.class)
public interface ConversFragmentComponent {
    void inject(ConversFragment conversFragment);

}
