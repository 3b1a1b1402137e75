/*
 * Wires the dependency graph that injects an AccurateFragment. AccurateComponentBuilder collects
 * an AppComponent, an AccurateFragmentModule and an optional ShellModule, and build checks them.
 * The constructor then calls initialize, which creates each provider once, in dependency order,
 * and keeps it in a field. Most providers read straight through to AppComponent getters and reject
 * null; the API service is built from the ShellModule and a Retrofit builder and cached per
 * component. inject hands the fragment to the fragment members injector, which pulls a fresh
 * presenter and the bridges through these providers.
 */
package com.sytatia.shell3.topic.secretyati;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;
import com.tellenix.shell_basic.ShellModule_ProvideMobileApiServiceFactory;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAccurateComponent implements AccurateFragmentDi.AccurateFragmentComponent {
    private Provider<IESMobileApiService> apiServiceProvider;

    private Provider<IAppInfoBridge> appInfoBridgeProvider;

    private Provider<ITopicDataBridge> topicDataBridgeProvider;

    private MembersInjector<AccuratePresenter> presenterMembersInjector;

    private Provider<Context> contextProvider;

    private Provider<AccurateContract.AccurateView> contractProvider;

    private Provider<AccuratePresenter> presenterProvider;

    private Provider<IPageNavigator> pageNavigatorProvider;

    private MembersInjector<AccurateFragment> fragmentMembersInjector;

    /**
     * This provider is used only to build apiServiceProvider.
     */
    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private DaggerAccurateComponent(AccurateComponentBuilder builder) {
        assert builder != null;
        // Each anonymous factory below copies builder.appComponent into its own final field when
        // it is created. Later calls to the builder's setters therefore do not change a component
        // that is already built.
        initialize(builder);
    }

    public static AccurateComponentBuilder builder() {
        return new AccurateComponentBuilder();
    }

    private void initialize(final AccurateComponentBuilder builder) {

        // Assignment order matters: each provider must exist before it is passed to a later create
        // call. For example, retrofitBuilderProvider must precede apiServiceProvider, and the
        // bridges must precede presenterMembersInjector. If the order is changed, a null is
        // passed, which with assertions off fails only at first use.
        this.retrofitBuilderProvider =
                new Factory<Retrofit.Builder>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public Retrofit.Builder get() {
                        return Preconditions.checkNotNull(
                                appComponent.getRetrofitBuilder(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // DoubleCheck keeps the first result, so the ShellModule factory builds the service once
        // per component and every presenter shares it.
        this.apiServiceProvider =
                dagger.internal.DoubleCheck.provider(ShellModule_ProvideMobileApiServiceFactory.create(builder.shellModule, retrofitBuilderProvider));

        // This provider keeps no copy of the bridge; each get asks AppComponent again.
        this.appInfoBridgeProvider =
                new Factory<IAppInfoBridge>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public IAppInfoBridge get() {
                        return Preconditions.checkNotNull(
                                appComponent.getAppInfoBridge(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.topicDataBridgeProvider =
                new Factory<ITopicDataBridge>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ITopicDataBridge get() {
                        return Preconditions.checkNotNull(
                                appComponent.getTopicDataBridge(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.presenterMembersInjector =
                AccuratePresenter_MembersInjector.create(
                        apiServiceProvider, appInfoBridgeProvider, topicDataBridgeProvider);

        this.contextProvider =
                new Factory<Context>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public Context get() {
                        return Preconditions.checkNotNull(
                                appComponent.getContext(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.contractProvider = AccurateViewFactory.create(builder.accurateModule);

        // This provider is not cached, so each get builds a new presenter with the current context
        // and view.
        this.presenterProvider =
                AccuratePresenter_Factory2.create(
                        presenterMembersInjector, contextProvider, contractProvider);

        this.pageNavigatorProvider =
                new Factory<IPageNavigator>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public IPageNavigator get() {
                        return Preconditions.checkNotNull(
                                appComponent.getPageNavigator(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // This injector is built last because it needs presenterProvider and
        // pageNavigatorProvider. The two bridge providers it receives are the same objects the
        // presenter injector uses.
        this.fragmentMembersInjector =
                AccurateFragment_MembersInjector.create(
                        presenterProvider,
                        pageNavigatorProvider,
                        topicDataBridgeProvider,
                        appInfoBridgeProvider);
    }

    @Override
    public void inject(AccurateFragment fragment) {
        // Injecting the same fragment twice gives it a second, new presenter.
        fragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Collects the three inputs. Only the module and AppComponent are required, and each setter
     * rejects null immediately through Preconditions.checkNotNull.
     */
    public static final class AccurateComponentBuilder {
        private ShellModule shellModule;

        private AccurateFragmentDi.AccurateFragmentModule accurateModule;

        private AppComponent appComponent;

        private AccurateComponentBuilder() {}

        public AccurateFragmentDi.AccurateFragmentComponent build() {
            // A missing ShellModule is replaced with a default instance; set one only to supply a
            // different module.
            if (shellModule == null) {
                this.shellModule = new ShellModule();
            }
            // Missing required inputs fail here with an IllegalStateException naming the class,
            // rather than later when a provider is first used.
            if (accurateModule == null) {
                throw new IllegalStateException(
                        AccurateFragmentDi.AccurateFragmentModule.class.getCanonicalName()
                                + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAccurateComponent(this);
        }

        public AccurateComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public AccurateComponentBuilder setShellModule(ShellModule shellModule) {
            this.shellModule = Preconditions.checkNotNull(shellModule);
            return this;
        }

        public AccurateComponentBuilder accurateFragmentModule(AccurateFragmentDi.AccurateFragmentModule accurateModule) {
            this.accurateModule = Preconditions.checkNotNull(accurateModule);
            return this;
        }
    }
}
