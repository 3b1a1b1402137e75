/*
 * Declares the fragment-scoped component and the module that supplies its view and presenter. The
 * module keeps the View2 passed at construction and hands it out. It also binds the abstract
 * presenter type to LiveReplayPresenter.
 */
package tellenix.bokecc.livereplay;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

interface LiveReplayInjection {
    @Component(modules = LiveReplayModule.class, dependencies = AppComponent.class)
    @FragmentScope
    interface LiveReplayComponent {
        void inject(LiveReplayFragment liveReplayFragment);
    }

    @Module
    class LiveReplayModule {
        private final LiveReplayContract.View2 view;

        LiveReplayModule(LiveReplayContract.View2 view) {
            this.view = view;
        }

        /**
         * The scope annotation makes one component share this presenter binding.
         */
        @Provides
        @FragmentScope
        LiveReplayContract.AbsLiveReplayPresenter providePresenter(LiveReplayPresenter presenter) {
            return presenter;
        }

        @Provides
        LiveReplayContract.View2 provideView() {
            return view;
        }
    }
}
