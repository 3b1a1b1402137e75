/*
 * Dagger Factory for IAppUpdateComponent. Each get() calls AppModule.provideAppUpdateComponent
 * anew and throws NullPointerException with the shown message if the result is null. create wraps
 * a module in a factory. The proxy goes straight to the module method, with no null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppUpdateComponentFactory implements Factory<IAppUpdateComponent> {
  private final AppModule module;

  public AppModule_ProvideAppUpdateComponentFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IAppUpdateComponent get() {
    return Preconditions.checkNotNull(module.provideAppUpdateComponent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppUpdateComponent> create(AppModule module) {
    return new AppModule_ProvideAppUpdateComponentFactory(module);
  }

  /** Proxies {@link AppModule#provideAppUpdateComponent()}. */
  public static IAppUpdateComponent proxyProvideAppUpdateComponent(AppModule instance) {
    return instance.provideAppUpdateComponent();
  }
}
