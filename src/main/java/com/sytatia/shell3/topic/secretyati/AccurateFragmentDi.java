/*
 * Declares the fragment-scoped Dagger component that injects AccurateFragment on top of
 * AppComponent, and the module that supplies the fragment as the view and binds AccuratePresenter
 * to its abstract type.
 */
package com.sytatia.shell3.topic.secretyati;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public interface AccurateFragmentDi {

    @FragmentScope
    @Component(modules = AccurateFragmentModule.class, dependencies = {AppComponent.class})
    interface AccurateFragmentComponent {
        void inject(AccurateFragment fragment);
    }

    @Module(includes = {ShellModule.class})
    class AccurateFragmentModule {
        private final AccurateContract.AccurateView view;

        public AccurateFragmentModule(AccurateContract.AccurateView view) {
            this.view = view;
        }

        // Because of @FragmentScope, one component instance hands out the same presenter for every
        // request of the abstract type.
        @FragmentScope
        @Provides
        public AccurateContract.AbsAccuratePresenter providePresenter(AccuratePresenter presenter) {
            return presenter;
        }

        @Provides
        public AccurateContract.AccurateView provideView() {
            return view;
        }
    }
}
