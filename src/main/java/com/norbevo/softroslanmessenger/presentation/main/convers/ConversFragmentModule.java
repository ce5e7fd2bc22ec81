/*
 * Dagger module that keeps the fragment it is built with and provides a PerActivity-scoped
 * presenter built from that fragment and the SLMConfiguration taken from the graph.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.presentation.PerActivity;

import dagger.Provides;

@dagger.Module
public class ConversFragmentModule {

    private final ConversFragment mView;


    public ConversFragmentModule(ConversFragment mView) {
        this.mView = mView;
    }

    @PerActivity
    @Provides
    public ConversFragmentPresenter providePresenter(SLMConfiguration config){
        return new ConversFragmentPresenterImpl(mView,config);
    }

}
