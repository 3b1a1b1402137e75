/*
 * Declares the injection graph for the past exam papers screen: a fragment-scoped component that
 * depends on the app component and on this module. The module hands out the view given to its
 * constructor and exposes the concrete presenter under its abstract contract type.
 */
package com.sytatia.shell3.topic.pastexampapers;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Module;
import dagger.Provides;

public interface PastExamPapersComponents {

    @FragmentScope
    @dagger.Component(
            modules = PastExamPapersModule.class,
            dependencies = AppComponent.class
    )
    interface PastExamPapersComponent {
        void inject(PastExamPapersFragment pastExamPapersFragment);
    }

    @Module(includes = ShellModule.class)
    class PastExamPapersModule {

        private final PastExamPapersContract.PastExamPapersView view;

        /**
         * The view is stored unchecked; a null is only rejected when the view factory is first
         * asked for it.
         */
        public PastExamPapersModule(PastExamPapersContract.PastExamPapersView view) {
            this.view = view;
        }

        @FragmentScope
        @Provides
        public PastExamPapersContract.AbsPastExamPapersPresenter providePresenter(PastExamPapersPresenter presenter) {
            return presenter;
        }

        @Provides
        public PastExamPapersContract.PastExamPapersView provideView() {
            return view;
        }

    }

}
