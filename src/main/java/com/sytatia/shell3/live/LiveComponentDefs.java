/*
 * Declares the live screen's injection setup. A module supplies the fragment's view and binds the
 * presenter contract to LivePresenter, and a fragment-scoped component that depends on
 * AppComponent injects LiveFragment.
 */
package com.sytatia.shell3.live;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public class LiveComponentDefs {
    @Module(includes = ShellModule.class)
    public static class LiveModule {
        private final LiveContract.LiveView view;

        /**
         * The view is required; a null view fails here with NullPointerException.
         */
        public LiveModule(LiveContract.LiveView view) {
            org.apache.commons.lang3.Validate.notNull(view);
            this.view = view;
        }

        @FragmentScope
        @Provides
        LiveContract.AbsLivePresenter providePresenter(LivePresenter presenter) {
            return presenter;
        }

        @Provides
        public LiveContract.LiveView provideView() {
            return view;
        }
    }


    @Component(modules = {LiveModule.class}, dependencies = {AppComponent.class})
    @FragmentScope
    public interface LiveComponent {
        void inject(LiveFragment liveFragmentForPort);
    }
}
