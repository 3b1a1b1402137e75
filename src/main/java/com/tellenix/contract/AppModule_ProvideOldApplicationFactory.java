/*
 * Supplies IOldApplication from AppModule.provideOldApplication. get() calls the module on every
 * invocation and rejects a null result with a NullPointerException. proxyProvideOldApplication
 * calls the same module method directly on a given instance and skips that null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideOldApplicationFactory implements Factory<IOldApplication> {
  private final AppModule module;

  public AppModule_ProvideOldApplicationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IOldApplication> create(AppModule module) {
    return new AppModule_ProvideOldApplicationFactory(module);
  }

  /** Proxies {@link AppModule#provideOldApplication()}. */
  public static IOldApplication proxyProvideOldApplication(AppModule instance) {
    return instance.provideOldApplication();
  }

  @Override
  public IOldApplication get() {
    IOldApplication provided = module.provideOldApplication();
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
