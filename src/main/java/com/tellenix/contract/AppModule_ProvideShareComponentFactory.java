/*
 * Supplies IShareComponent from AppModule.provideShareComponent. get() calls the module on every
 * invocation and turns a null result into a NullPointerException. proxyProvideShareComponent calls
 * the same module method directly on a given instance and performs no null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideShareComponentFactory implements Factory<IShareComponent> {
  private final AppModule module;

  public AppModule_ProvideShareComponentFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IShareComponent> create(AppModule module) {
    return new AppModule_ProvideShareComponentFactory(module);
  }

  /** Proxies {@link AppModule#provideShareComponent()}. */
  public static IShareComponent proxyProvideShareComponent(AppModule instance) {
    return instance.provideShareComponent();
  }

  @Override
  public IShareComponent get() {
    IShareComponent provided = module.provideShareComponent();
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
