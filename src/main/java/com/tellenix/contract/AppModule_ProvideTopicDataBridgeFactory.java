/*
 * Supplies ITopicDataBridge from AppModule.provideTopicDataBridge. get() asks the module again on
 * every invocation and rejects a null result with a NullPointerException.
 * proxyProvideTopicDataBridge calls the same module method directly on a passed instance and skips
 * that null check.
 */
package com.tellenix.contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTopicDataBridgeFactory implements Factory<ITopicDataBridge> {
  private final AppModule module;

  public AppModule_ProvideTopicDataBridgeFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<ITopicDataBridge> create(AppModule module) {
    return new AppModule_ProvideTopicDataBridgeFactory(module);
  }

  /** Proxies {@link AppModule#provideTopicDataBridge()}. */
  public static ITopicDataBridge proxyProvideTopicDataBridge(AppModule instance) {
    return instance.provideTopicDataBridge();
  }

  @Override
  public ITopicDataBridge get() {
    ITopicDataBridge provided = module.provideTopicDataBridge();
    return Preconditions.checkNotNull(
        provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
