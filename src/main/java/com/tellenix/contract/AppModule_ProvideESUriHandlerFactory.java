/*
 * Dagger Factory for IESUriHandler. Each get() calls AppModule.provideESUriHandler and throws
 * NullPointerException with the shown message on a null result. create wraps a module in a new
 * factory, and the proxy calls the module method directly, with no check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideESUriHandlerFactory implements Factory<IESUriHandler> {
  private final AppModule module;

  public AppModule_ProvideESUriHandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IESUriHandler get() {
    return Preconditions.checkNotNull(module.provideESUriHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IESUriHandler> create(AppModule module) {
    return new AppModule_ProvideESUriHandlerFactory(module);
  }

  /** Proxies {@link AppModule#provideESUriHandler()}. */
  public static IESUriHandler proxyProvideESUriHandler(AppModule instance) {
    return instance.provideESUriHandler();
  }
}
