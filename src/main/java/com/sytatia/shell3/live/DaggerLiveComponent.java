/*
 * Builds the live screen's object graph from a LiveModule, a ShellModule and a parent
 * AppComponent, and injects it into a LiveFragment. The Builder checks the required parts, the
 * constructor wires every provider once in initialize, and inject passes the fragment to a members
 * injector that pulls a new LivePresenter, the page navigator, the static config and the app info
 * bridge. Values owned by the parent come through small factories that ask the AppComponent on
 * each get. The two API services are cached for the component's lifetime.
 */
package com.sytatia.shell3.live;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerLiveComponent implements LiveComponentDefs.LiveComponent {
  /**
   * Providers are assigned only in initialize and are captured by the factories built there, so
   * each must be set before any factory that takes it is created.
   */
  private Provider<Context> contextProvider;

  private Provider<IAppInfoBridge> appInfoBridgeProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<IESApiService> shellApiServiceProvider;

  private Provider<IESMobileApiService> mobileApiServiceProvider;

  private Provider<IAppStaticConfig> appStaticConfigProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<LiveReplayTransformer> presenterDepsProvider;

  private MembersInjector<LivePresenter> presenterMembersInjector;

  private Provider<LiveContract.LiveView> viewProvider;

  private Provider<LivePresenter> presenterProvider;

  private Provider<IPageNavigator> pageNavigatorProvider;

  private MembersInjector<LiveFragment> fragmentMembersInjector;

  private DaggerLiveComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each parent-backed factory asks the AppComponent on every get and throws
    // NullPointerException if it returns null, instead of passing null into the graph.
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

    // Both API services are wrapped in DoubleCheck, so every presenter injected by this component
    // shares one instance of each. The Retrofit builder provider must already be assigned here
    // because the factories keep the reference they are given.
    this.shellApiServiceProvider =
        dagger.internal.DoubleCheck.provider(ShellModule_ProvideShellApiServiceFactory.create(builder.shellModule, retrofitBuilderProvider));

    this.mobileApiServiceProvider =
        dagger.internal.DoubleCheck.provider(ShellModule_ProvideMobileApiServiceFactory.create(builder.shellModule, retrofitBuilderProvider));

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

    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.appStaticConfigProvider =
        new Factory<IAppStaticConfig>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IAppStaticConfig get() {
            return Preconditions.checkNotNull(
                appComponent.getAppStaticConfig(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.okHttpClientProvider =
        new Factory<OkHttpClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public OkHttpClient get() {
            return Preconditions.checkNotNull(
                appComponent.getOkHttpClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Not wrapped in DoubleCheck, so this component caches no LiveReplayTransformer. The context,
    // static config and HTTP client providers it receives must be assigned above.
    this.presenterDepsProvider =
        LiveReplayTransformer_Factory.create(
            contextProvider, appStaticConfigProvider, okHttpClientProvider);

    // Fills LivePresenter's injected fields after construction: both API services, the app info
    // bridge and the transformer.
    this.presenterMembersInjector =
        LivePresenter_MembersInjector.create(
            shellApiServiceProvider,
            mobileApiServiceProvider,
            appInfoBridgeProvider,
            presenterDepsProvider);

    // The view comes from the LiveModule passed to the Builder, so every presenter built here is
    // tied to that one view.
    this.viewProvider = ProvideLiveContractFactory.create(builder.liveModule);

    // Unscoped: each get constructs a new LivePresenter from the context and view, then runs the
    // members injector on it.
    this.presenterProvider = LivePresenter_Factory.create(presenterMembersInjector, contextProvider, viewProvider);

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

    this.fragmentMembersInjector =
        LiveFragment_MembersInjector.create(
            presenterProvider,
            pageNavigatorProvider,
            appStaticConfigProvider,
            appInfoBridgeProvider);
  }

  /**
   * Each call draws from the unscoped presenter provider, so each injection receives a newly built
   * presenter.
   */
  @Override
  public void inject(LiveFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ShellModule shellModule;

    private LiveComponentDefs.LiveModule liveModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * shellModule falls back to a default instance. liveModule and appComponent have no default,
     * and build throws IllegalStateException naming the missing type.
     */
    public LiveComponentDefs.LiveComponent build() {
      if (shellModule == null) {
        this.shellModule = new ShellModule();
      }
      if (liveModule == null) {
        throw new IllegalStateException(LiveComponentDefs.LiveModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLiveComponent(this);
    }

    /**
     * Setters reject null with NullPointerException and return the builder for chaining. Calling
     * one twice keeps the last value.
     */
    public Builder setShellModule(ShellModule shellModule) {
      this.shellModule = Preconditions.checkNotNull(shellModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setLiveModule(LiveComponentDefs.LiveModule liveModule) {
      this.liveModule = Preconditions.checkNotNull(liveModule);
      return this;
    }
  }
}
