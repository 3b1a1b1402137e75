/*
 * Dagger Factory for IAppStaticConfig. Each get() calls AppModule.provideAppConfig and throws
 * NullPointerException with the shown message if the result is null. create wraps a module in a
 * new factory, and the proxy calls the module method directly, without the null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppConfigFactory implements Factory<IAppStaticConfig> {
  private final AppModule module;

  public AppModule_ProvideAppConfigFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IAppStaticConfig get() {
    return Preconditions.checkNotNull(module.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppStaticConfig> create(AppModule module) {
    return new AppModule_ProvideAppConfigFactory(module);
  }

  /** Proxies {@link AppModule#provideAppConfig()}. */
  public static IAppStaticConfig proxyProvideAppConfig(AppModule instance) {
    return instance.provideAppConfig();
  }
}
