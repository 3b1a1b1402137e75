/*
 * Declares the module and component for the practice test screen. The module holds the view handed
 * in by the fragment and exposes it, along with a presenter binding. The component, which depends
 * on AppComponent for the app-wide bridges, injects a PracticeTestFragment.
 */
package com.sytatia.shell3.topic.practicetest;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public interface PracticeTestComponents {

    @Module(includes = ShellModule.class)
    class PracticeTestModule {
        private final PracticeTestContract.PracticeTestView view;

        /**
         * The view is stored without a check. A null view only fails later, when the view
         * factory's get rejects it.
         */
        public PracticeTestModule(PracticeTestContract.PracticeTestView view) {
            this.view = view;
        }

        /**
         * A fragment-scoped binding that exposes the concrete PracticeTestPresenter under the
         * abstract presenter type.
         */
        @FragmentScope
        @Provides
        public PracticeTestContract.AbsPracticeTestPresenter providePresenter(PracticeTestPresenter presenter) {
            return presenter;
        }

        @Provides
        public PracticeTestContract.PracticeTestView provideView() {
            return view;
        }
    }


    @Component(modules = {PracticeTestModule.class}, dependencies = {AppComponent.class})
    @FragmentScope
    interface PracticeTestFragmentComponent {
        void inject(PracticeTestFragment fragment);
    }

}
