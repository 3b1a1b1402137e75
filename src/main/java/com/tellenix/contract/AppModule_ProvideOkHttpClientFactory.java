/*
 * Supplies an OkHttpClient by pulling four dependencies from their providers and passing them to
 * AppModule.provideOkHttpClient on every get() call. This class keeps no cached client.
 * DaggerAppComponent wires it with the context, IOkHttpProvider, static-config and debug-function
 * providers, so each get() also calls get() on each of those four first. If the module returns
 * null, the result is not passed on; it is rejected with a NullPointerException carrying the
 * message below.
 */
package com.tellenix.contract;

import android.content.Context;

import com.tellenix.contract.debug.IDebugFunction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<IOkHttpProvider> okHttpProvider;
  private final Provider<IAppStaticConfig> staticConfigProvider;
  private final Provider<IDebugFunction> debugFunctionProvider;

  public AppModule_ProvideOkHttpClientFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IOkHttpProvider> okHttpProvider,
      Provider<IAppStaticConfig> staticConfigProvider,
      Provider<IDebugFunction> debugFunctionProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored silently and fails later inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert okHttpProvider != null;
    this.okHttpProvider = okHttpProvider;
    assert staticConfigProvider != null;
    this.staticConfigProvider = staticConfigProvider;
    assert debugFunctionProvider != null;
    this.debugFunctionProvider = debugFunctionProvider;
  }

  public static Factory<OkHttpClient> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IOkHttpProvider> okHttpProvider,
      Provider<IAppStaticConfig> staticConfigProvider,
      Provider<IDebugFunction> debugFunctionProvider) {
    return new AppModule_ProvideOkHttpClientFactory(
        module, contextProvider, okHttpProvider, staticConfigProvider, debugFunctionProvider);
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided =
        module.provideOkHttpClient(
            contextProvider.get(),
            okHttpProvider.get(),
            staticConfigProvider.get(),
            debugFunctionProvider.get());
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
