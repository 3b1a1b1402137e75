/*
 * Builds the dependency graph that injects a presenter into LiveReplayFragment. The Builder
 * collects an AppComponent and a LiveReplayModule, and build() refuses to proceed without either.
 * The constructor then wires providers in dependency order: the context comes from the
 * AppComponent and the view from the module, a presenter is made from both, and a scoped presenter
 * provider feeds the fragment's members injector. After construction, inject() is the only entry
 * point.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;

import com.tellenix.contract.AppComponent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLiveReplayComponent implements LiveReplayInjection.LiveReplayComponent {
    private Provider<LiveReplayPresenter> liveReplayPresenterProvider;

    private Provider<Context> getContextProvider;

    private Provider<LiveReplayContract.View2> provideViewProvider;

    private MembersInjector<LiveReplayFragment> liveReplayFragmentMembersInjector;

    private Provider<LiveReplayContract.AbsLiveReplayPresenter> providePresenterProvider;

    private DaggerLiveReplayComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each provider is assigned before the factories that take it as input, so
     * reordering these assignments would hand still-null fields to those factories.
     */
    private void initialize(final Builder builder) {
        this.getContextProvider = new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                // A null context from the AppComponent fails here with an exception instead of
                // reaching the presenter.
                return Preconditions.checkNotNull(
                        appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.provideViewProvider =
                LiveReplayViewFactory.create(builder.module);

        this.liveReplayPresenterProvider =
                LiveReplayPresenterProvider.create(
                        MembersInjectors.noOp(), getContextProvider, provideViewProvider);

        // DoubleCheck caches the first presenter it builds, so every injection through this
        // component instance receives that same presenter, matching the module's FragmentScope.
        this.providePresenterProvider =
                DoubleCheck.provider(
                        LiveReplayPresenterFactory.create(
                                builder.module, liveReplayPresenterProvider));

        // The fragment's injector is built from the scoped provider, not the raw one, so it never
        // creates a second presenter.
        this.liveReplayFragmentMembersInjector =
                LiveReplayFragmentMembersInjector.create(providePresenterProvider);
    }

    @Override
    public void inject(LiveReplayFragment fragment) {
        liveReplayFragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private LiveReplayInjection.LiveReplayModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder module(LiveReplayInjection.LiveReplayModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public LiveReplayInjection.LiveReplayComponent build() {
            // Both dependencies are required; the setters already reject null, so these checks
            // catch a setter that was never called.
            if (module == null) {
                throw new IllegalStateException(
                        LiveReplayInjection.LiveReplayModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLiveReplayComponent(this);
        }
    }
}
