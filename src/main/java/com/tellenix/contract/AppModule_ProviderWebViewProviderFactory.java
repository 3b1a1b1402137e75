/*
 * Supplies IWebViewProvider through AppModule.providerWebViewProvider. get() calls the module
 * again on every invocation and rejects a null result with a NullPointerException.
 * proxyProviderWebViewProvider calls the same module method directly on a passed instance and
 * skips that null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderWebViewProviderFactory implements Factory<IWebViewProvider> {
  private final AppModule module;

  public AppModule_ProviderWebViewProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IWebViewProvider> create(AppModule module) {
    return new AppModule_ProviderWebViewProviderFactory(module);
  }

  /** Proxies {@link AppModule#providerWebViewProvider()}. */
  public static IWebViewProvider proxyProviderWebViewProvider(AppModule instance) {
    return instance.providerWebViewProvider();
  }

  @Override
  public IWebViewProvider get() {
    IWebViewProvider provided = module.providerWebViewProvider();
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
