/*
 * Dagger Factory for AppRuntimeRecorder, built from the module plus providers for the Context and
 * the IAppStaticConfig. The constructor's asserts check these only when assertions are enabled.
 * create wraps all three in a new factory. The proxy calls the module with values the caller
 * already holds, without the null check.
 */
package com.tellenix.contract;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppRuntimeRecorderFactory implements Factory<AppRuntimeRecorder> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<IAppStaticConfig> appStaticConfigProvider;

  public AppModule_ProvideAppRuntimeRecorderFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IAppStaticConfig> appStaticConfigProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appStaticConfigProvider != null;
    this.appStaticConfigProvider = appStaticConfigProvider;
  }

  @Override
  public AppRuntimeRecorder get() {
    // Each get() resolves both providers and calls the module again, and that module method builds
    // a new AppRuntimeRecorder every time. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAppRuntimeRecorder(contextProvider.get(), appStaticConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppRuntimeRecorder> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IAppStaticConfig> appStaticConfigProvider) {
    return new AppModule_ProvideAppRuntimeRecorderFactory(module, contextProvider, appStaticConfigProvider);
  }

  /** Proxies {@link AppModule#provideAppRuntimeRecorder(Context, IAppStaticConfig)}. */
  public static AppRuntimeRecorder proxyProvideAppRuntimeRecorder(AppModule instance, Context context, IAppStaticConfig staticConfig) {
    return instance.provideAppRuntimeRecorder(context, staticConfig);
  }
}
