/*
 * Supplies IPageNavigator through AppModule.providerPageNavigator. get() calls the module on every
 * invocation and turns a null result into a NullPointerException. proxyProviderPageNavigator calls
 * the same module method directly on a given instance without the null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderPageNavigatorFactory implements Factory<IPageNavigator> {
  private final AppModule module;

  public AppModule_ProviderPageNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IPageNavigator> create(AppModule module) {
    return new AppModule_ProviderPageNavigatorFactory(module);
  }

  /** Proxies {@link AppModule#providerPageNavigator()}. */
  public static IPageNavigator proxyProviderPageNavigator(AppModule instance) {
    return instance.providerPageNavigator();
  }

  @Override
  public IPageNavigator get() {
    IPageNavigator provided = module.providerPageNavigator();
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
