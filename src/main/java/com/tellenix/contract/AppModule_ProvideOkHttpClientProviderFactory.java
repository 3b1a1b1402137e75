/*
 * Supplies IOkHttpProvider by calling AppModule.provideOkHttpClientProvider on every get() and
 * throws a NullPointerException if the module returns null. DaggerAppComponent passes this factory
 * into the OkHttpClient factory as one of its inputs.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideOkHttpClientProviderFactory implements Factory<IOkHttpProvider> {
  private final AppModule module;

  public AppModule_ProvideOkHttpClientProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IOkHttpProvider> create(AppModule module) {
    return new AppModule_ProvideOkHttpClientProviderFactory(module);
  }

  @Override
  public IOkHttpProvider get() {
    IOkHttpProvider provided = module.provideOkHttpClientProvider();
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
