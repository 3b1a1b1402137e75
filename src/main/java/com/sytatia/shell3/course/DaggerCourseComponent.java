/*
 * Wires the course screen's object graph from a Builder that holds a ShellModule, a course module
 * and an AppComponent. initialize builds the providers in dependency order. The Retrofit builder,
 * bridge, Context and navigator come from the AppComponent, and the two API services are made by
 * the ShellModule factories and cached. These feed the presenter's members injector, then the
 * presenter factory, and finally the fragment's members injector, which is what injectFragment
 * uses. Each assignment reads fields set earlier in initialize, so reordering the assignments
 * would pass null providers along.
 */
package com.sytatia.shell3.course;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;
import com.tellenix.shell_basic.ShellModule_ProvideMobileApiServiceFactory;
import com.tellenix.shell_basic.ShellModule_ProvideShellApiServiceFactory;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerCourseComponent implements CourseComponents.CourseFragmentComponent {
    /**
     * Each provider field is assigned once in initialize and not changed afterwards.
     */
    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private Provider<IESApiService> shellApiServiceProvider;

    private Provider<IESMobileApiService> mobileApiServiceProvider;

    private Provider<IAppInfoBridge> appInfoBridgeProvider;

    private MembersInjector<CoursePresenter> presenterMembersInjector;

    private Provider<Context> contextProvider;

    private Provider<CourseContract.CourseView> contractViewProvider;

    private Provider<CoursePresenter> presenterProvider;

    private Provider<IPageNavigator> pageNavigatorProvider;

    private MembersInjector<CourseFragment> fragmentMembersInjector;

    private DaggerCourseComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Asks the AppComponent on every get and rejects a null result with a NullPointerException
        // carrying the given message. The bridge, Context and navigator providers below follow the
        // same pattern.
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
        // DoubleCheck makes each API service a single instance per component, created on the first
        // get, so all presenters from this component share it.
        this.shellApiServiceProvider =
                dagger.internal.DoubleCheck.provider(
                        ShellModule_ProvideShellApiServiceFactory.create(
                                builder.shellModule, retrofitBuilderProvider));
        this.mobileApiServiceProvider =
                dagger.internal.DoubleCheck.provider(
                        ShellModule_ProvideMobileApiServiceFactory.create(
                                builder.shellModule, retrofitBuilderProvider));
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
        // Needs the three service providers assigned above; if this were moved earlier, it would
        // receive null providers.
        this.presenterMembersInjector =
                CoursePresenter_MembersInjector.create(
                        shellApiServiceProvider, mobileApiServiceProvider, appInfoBridgeProvider);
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
        this.contractViewProvider = CourseViewFactory.create(builder.courseModule);
        // Not wrapped in DoubleCheck, so each get builds and injects a new presenter.
        this.presenterProvider =
                CoursePresenter_Factory.create(
                        presenterMembersInjector, contextProvider, contractViewProvider);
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
        // Needs presenterProvider and pageNavigatorProvider from above. This is the last step and
        // builds the only injector that injectFragment uses.
        this.fragmentMembersInjector =
                CourseFragmentMembersInjector.create(presenterProvider, pageNavigatorProvider);
    }

    @Override
    public void injectFragment(CourseFragment fragment) {
        // Hands the fragment to the injector built last in initialize, which was given the
        // presenter and navigator providers.
        fragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private ShellModule shellModule;

        private CourseComponents.CourseFragmentModule courseModule;

        private AppComponent appComponent;

        private Builder() {}

        /**
         * ShellModule gets a default instance when unset. The course module and AppComponent are
         * required, and a missing one raises an IllegalStateException naming its class.
         */
        public CourseComponents.CourseFragmentComponent build() {
            if (shellModule == null) {
                this.shellModule = new ShellModule();
            }
            if (courseModule == null) {
                throw new IllegalStateException(
                        CourseComponents.CourseFragmentModule.class.getCanonicalName()
                                + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCourseComponent(this);
        }

        /**
         * Setters reject null at once through checkNotNull and return the builder for chaining.
         * Calling a setter twice keeps the last value.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder shellModule(ShellModule shellModule) {
            this.shellModule = Preconditions.checkNotNull(shellModule);
            return this;
        }

        public Builder courseModule(CourseComponents.CourseFragmentModule courseModule) {
            this.courseModule = Preconditions.checkNotNull(courseModule);
            return this;
        }
    }
}
