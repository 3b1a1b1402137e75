/*
 * Wires the chapter practice screen's dependencies and injects ChapterPracticeFragment. The
 * builder collects an AppComponent and a ChapterPracticeModule, and build hands them to
 * initialize. There, app-level services become providers that query the AppComponent on each
 * request, and the view comes from the module. The presenter factory combines context, view and
 * the presenter injector, and the fragment injector combines that presenter with the bridges.
 * inject passes a fragment to the fragment injector, so every call builds a fresh presenter and
 * fetches every service again.
 */
package com.sytatia.shell3.topic.chapterpractice;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.IShareComponent;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChapterPracticeComponent implements ChapterPracticeInjection.ChapterPracticeComponent {
    private Provider<ITopicDataBridge> topicDataBridgeProvider;
    private Provider<IAppInfoBridge> appInfoBridgeProvider;
    private MembersInjector<ChapterPracticePresenter> presenterMembersInjector;
    private Provider<Context> contextProvider;
    private Provider<ChapterPracticeContract.ChapterPracticeView> viewProvider;
    private Provider<ChapterPracticePresenter> presenterProvider;
    private Provider<IPageNavigator> pageNavigatorProvider;
    private Provider<IShareComponent> shareComponentProvider;
    private MembersInjector<ChapterPracticeFragment> fragmentMembersInjector;

    /**
     * Reached only from build, which has already checked that both required inputs are set.
     */
    private DaggerChapterPracticeComponent(ChapterPracticeComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static ChapterPracticeComponentBuilder builder() {
        return new ChapterPracticeComponentBuilder();
    }

    /**
     * Providers are created in dependency order, and each create call receives providers built
     * above it; moving a line below its consumer would hand that factory a null.
     */
    private void initialize(final ChapterPracticeComponentBuilder builder) {
        this.topicDataBridgeProvider = new Factory<ITopicDataBridge>() {
            // Copied once when the anonymous factory is built; get then queries this AppComponent
            // again on every call and caches no bridge.
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ITopicDataBridge get() {
                return provideTopicDataBridge();
            }

            public ITopicDataBridge provideTopicDataBridge() {
                // A null from the AppComponent getter shows up here as a NullPointerException with
                // this message, not later inside the presenter or fragment.
                return Preconditions.checkNotNull(appComponent.getTopicDataBridge(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.appInfoBridgeProvider = new Factory<IAppInfoBridge>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public IAppInfoBridge get() {
                return provideAppInfoBridge();
            }

            public IAppInfoBridge provideAppInfoBridge() {
                return Preconditions.checkNotNull(appComponent.getAppInfoBridge(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Must follow the two bridge providers above, since the presenter injector keeps
        // references to them.
        this.presenterMembersInjector = ChapterPracticePresenterMembersInjector.create(topicDataBridgeProvider, appInfoBridgeProvider);
        this.contextProvider = new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                return provideContext();
            }

            public Context provideContext() {
                return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.viewProvider = ChapterPracticeViewFactory.create(builder.module);
        // No scoping wrapper is applied, so every get on this provider constructs and injects a
        // new presenter.
        this.presenterProvider = ChapterPracticePresenterFactory2.create(
                presenterMembersInjector, contextProvider, viewProvider);
        this.pageNavigatorProvider = new Factory<IPageNavigator>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public IPageNavigator get() {
                return providePageNavigator();
            }

            public IPageNavigator providePageNavigator() {
                return Preconditions.checkNotNull(appComponent.getPageNavigator(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.shareComponentProvider = new Factory<IShareComponent>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public IShareComponent get() {
                return provideShareComponent();
            }

            public IShareComponent provideShareComponent() {
                return Preconditions.checkNotNull(appComponent.getShareComponent(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Shares appInfoBridgeProvider with the presenter injector, so the fragment and its
        // presenter each fetch the bridge from the AppComponent separately.
        this.fragmentMembersInjector = ChapterPracticeFragmentMembersInjector.create(
                presenterProvider, appInfoBridgeProvider, pageNavigatorProvider, shareComponentProvider);
    }

    @Override
    public void inject(ChapterPracticeFragment fragment) {
        fragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Holds the two inputs until build; the setters return this, so they can be chained in any
     * order.
     */
    public static final class ChapterPracticeComponentBuilder {
        private ChapterPracticeInjection.ChapterPracticeModule module;
        private AppComponent appComponent;

        private ChapterPracticeComponentBuilder() {
        }

        /**
         * Both inputs are required; if either is missing, an IllegalStateException names the
         * missing type, with the module checked first.
         */
        public ChapterPracticeInjection.ChapterPracticeComponent build() {
            if (module == null) {
                throw new IllegalStateException(ChapterPracticeInjection.ChapterPracticeModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChapterPracticeComponent(this);
        }

        /**
         * A null argument throws a NullPointerException at once instead of waiting for build.
         */
        public ChapterPracticeComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Deprecated
        public ChapterPracticeComponentBuilder shellModule(ShellModule shellModule) {
            Preconditions.checkNotNull(shellModule);
            return this;
        }

        public ChapterPracticeComponentBuilder chapterPracticeModule(ChapterPracticeInjection.ChapterPracticeModule chapterPracticeViewModule) {
            this.module = Preconditions.checkNotNull(chapterPracticeViewModule);
            return this;
        }
    }
}
