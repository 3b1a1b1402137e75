/*
 * Supplies a Retrofit.Builder by passing an OkHttpClient to AppModule.providerRetrofit. In
 * DaggerAppComponent, the OkHttpClient provider is the unscoped OkHttpClient factory. As a result,
 * each get() here also calls AppModule.provideOkHttpClient again before calling providerRetrofit.
 * get() rejects a null builder with a NullPointerException. proxyProviderRetrofit takes the client
 * directly and skips that check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProviderRetrofitFactory implements Factory<Retrofit.Builder> {
  private final AppModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProviderRetrofitFactory(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static Factory<Retrofit.Builder> create(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProviderRetrofitFactory(module, okHttpClientProvider);
  }

  /** Proxies {@link AppModule#providerRetrofit(OkHttpClient)}. */
  public static Retrofit.Builder proxyProviderRetrofit(
      AppModule instance, OkHttpClient okHttpClient) {
    return instance.providerRetrofit(okHttpClient);
  }

  @Override
  public Retrofit.Builder get() {
    Retrofit.Builder provided = module.providerRetrofit(okHttpClientProvider.get());
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
