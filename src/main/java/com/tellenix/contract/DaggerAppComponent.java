/*
 * Builds the application's object graph. Builder requires an AppModule, the constructor runs
 * initialize() once to create one provider per dependency, and each getter delegates to its
 * provider. A provider that needs other objects is created after the providers it depends on: the
 * OkHttpClient provider takes the context, IOkHttpProvider, static-config and debug-function
 * providers, and the Retrofit.Builder provider takes the OkHttpClient provider. Only the
 * AppRuntimeRecorder provider is wrapped in DoubleCheck, so it yields one shared instance.
 */
package com.tellenix.contract;

import android.content.Context;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.debug.IDebugFunction;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent extends AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<IAppStaticConfig> provideAppConfigProvider;

  private Provider<IAppDynamicConfig> provideAppDynamicConfigProvider;

  private Provider<IOkHttpProvider> provideOkHttpClientProvider;

  private Provider<IDebugFunction> provideDebugFunctionProvider;

  /**
   * Yields the OkHttpClient itself, whereas provideOkHttpClientProvider above yields the different
   * type IOkHttpProvider.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider2;

  private Provider<ITopicDataBridge> provideTopicDataBridgeProvider;

  private Provider<IAppInfoBridge> provideAppInfoBridgeProvider;

  private Provider<IOldApplication> provideOldApplicationProvider;

  private Provider<IPageNavigator> providerPageNavigatorProvider;

  private Provider<IESUriHandler> provideESUriHandlerProvider;

  private Provider<Retrofit.Builder> providerRetrofitProvider;

  private Provider<IShareComponent> provideShareComponentProvider;

  private Provider<IWebViewProvider> providerWebViewProvider;

  private Provider<AppRuntimeRecorder> provideAppRuntimeRecorderProvider;

  private Provider<IAppUpdateComponent> provideAppUpdateComponentProvider;

  private DaggerAppComponent(Builder builder) {
    // This assert only runs with assertions enabled; build() already guarantees a non-null builder
    // that holds an AppModule.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The context and static-config providers are created first because the OkHttpClient and
    // AppRuntimeRecorder providers below take them as arguments. Moving these lines later would
    // hand those factories null references.
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    this.provideAppConfigProvider = AppModule_ProvideAppConfigFactory.create(builder.appModule);

    this.provideAppDynamicConfigProvider =
        AppModule_ProvideAppDynamicConfigFactory.create(builder.appModule);

    this.provideOkHttpClientProvider =
        AppModule_ProvideOkHttpClientProviderFactory.create(builder.appModule);

    this.provideDebugFunctionProvider =
        AppModule_ProvideDebugFunctionFactory.create(builder.appModule);

    // This provider is unscoped and built from four other providers. Each getOkHttpClient() call
    // therefore resolves the context, IOkHttpProvider, static config and debug function, then
    // calls AppModule.provideOkHttpClient.
    this.provideOkHttpClientProvider2 =
        AppModule_ProvideOkHttpClientFactory.create(
            builder.appModule,
            provideContextProvider,
            provideOkHttpClientProvider,
            provideAppConfigProvider,
            provideDebugFunctionProvider);

    this.provideTopicDataBridgeProvider =
        AppModule_ProvideTopicDataBridgeFactory.create(builder.appModule);

    this.provideAppInfoBridgeProvider =
        AppModule_ProvideAppInfoBridgeFactory.create(builder.appModule);

    this.provideOldApplicationProvider =
        AppModule_ProvideOldApplicationFactory.create(builder.appModule);

    this.providerPageNavigatorProvider =
        AppModule_ProviderPageNavigatorFactory.create(builder.appModule);

    this.provideESUriHandlerProvider =
        AppModule_ProvideESUriHandlerFactory.create(builder.appModule);

    // Depends on the unscoped OkHttpClient provider, so each getRetrofitBuilder() call also
    // triggers AppModule.provideOkHttpClient.
    this.providerRetrofitProvider =
        AppModule_ProviderRetrofitFactory.create(builder.appModule, provideOkHttpClientProvider2);

    this.provideShareComponentProvider =
        AppModule_ProvideShareComponentFactory.create(builder.appModule);

    this.providerWebViewProvider =
        AppModule_ProviderWebViewProviderFactory.create(builder.appModule);

    // DoubleCheck computes the value once under a lock and returns that same instance on later
    // getAppRuntimeRecorder() calls. This matters because each AppRuntimeRecorder construction
    // writes an incremented launch count.
    this.provideAppRuntimeRecorderProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppRuntimeRecorderFactory.create(
                builder.appModule, provideContextProvider, provideAppConfigProvider));

    this.provideAppUpdateComponentProvider =
        AppModule_ProvideAppUpdateComponentFactory.create(builder.appModule);
  }

  @Override
  public IAppDynamicConfig getAppDynamicConfig() {

    return provideAppDynamicConfigProvider.get();
  }

  @Override
  public IAppInfoBridge getAppInfoBridge() {

    return provideAppInfoBridgeProvider.get();
  }

  @Override
  public AppRuntimeRecorder getAppRuntimeRecorder() {

    return provideAppRuntimeRecorderProvider.get();
  }

  @Override
  public IAppStaticConfig getAppStaticConfig() {

    return provideAppConfigProvider.get();
  }

  @Override
  public IAppUpdateComponent getAppUpdateComponent() {

    return provideAppUpdateComponentProvider.get();
  }

  @Override
  public Context getContext() {

    return provideContextProvider.get();
  }

  @Override
  public IDebugFunction getDebugFunction() {

    return provideDebugFunctionProvider.get();
  }

  @Override
  public IESUriHandler getESUriHandler() {

    return provideESUriHandlerProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {

    // Returns whatever AppModule.provideOkHttpClient produces on this call; the component holds no
    // client of its own.
    return provideOkHttpClientProvider2.get();
  }

  @Override
  public IOldApplication getOldApplication() {

    return provideOldApplicationProvider.get();
  }

  @Override
  public IPageNavigator getPageNavigator() {

    return providerPageNavigatorProvider.get();
  }

  @Override
  public Retrofit.Builder getRetrofitBuilder() {

    return providerRetrofitProvider.get();
  }

  @Override
  public IShareComponent getShareComponent() {

    return provideShareComponentProvider.get();
  }

  @Override
  public ITopicDataBridge getTopicDataBridge() {

    return provideTopicDataBridgeProvider.get();
  }

  @Override
  public IWebViewProvider getWebViewProvider() {

    return providerWebViewProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Rejects null immediately with a NullPointerException, so build() only has to detect a module
     * that was never set.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule() was never called. Each build() creates a
     * separate component with its own providers and its own recorder instance.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
