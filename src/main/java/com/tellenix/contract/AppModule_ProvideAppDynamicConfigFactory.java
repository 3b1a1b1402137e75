/*
 * Dagger Factory for IAppDynamicConfig. Every get() calls AppModule.provideAppDynamicConfig again
 * and rejects a null result with NullPointerException. create builds a factory over the given
 * module. The static proxy skips the null check and returns the module's result as is.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppDynamicConfigFactory implements Factory<IAppDynamicConfig> {
  private final AppModule module;

  public AppModule_ProvideAppDynamicConfigFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IAppDynamicConfig get() {
    return Preconditions.checkNotNull(module.provideAppDynamicConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppDynamicConfig> create(AppModule module) {
    return new AppModule_ProvideAppDynamicConfigFactory(module);
  }

  /** Proxies {@link AppModule#provideAppDynamicConfig()}. */
  public static IAppDynamicConfig proxyProvideAppDynamicConfig(AppModule instance) {
    return instance.provideAppDynamicConfig();
  }
}
