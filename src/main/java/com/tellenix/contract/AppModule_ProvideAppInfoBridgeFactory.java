/*
 * Dagger Factory for IAppInfoBridge. Every get() calls AppModule.provideAppInfoBridge and rejects
 * a null result with NullPointerException. create builds a factory over the given module. The
 * assert checks the module only when assertions are enabled.
 */
package com.tellenix.contract;

import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppInfoBridgeFactory implements Factory<IAppInfoBridge> {
  private final AppModule module;

  public AppModule_ProvideAppInfoBridgeFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IAppInfoBridge get() {
    return Preconditions.checkNotNull(module.provideAppInfoBridge(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppInfoBridge> create(AppModule module) {
    return new AppModule_ProvideAppInfoBridgeFactory(module);
  }
}
