/*
 * Dagger Factory for the optional IDebugFunction. Unlike the other factories, get() returns the
 * module's result unchecked, so it may be null, as the @Nullable binding allows. create and the
 * proxy both lead to AppModule.provideDebugFunction.
 */
package com.tellenix.contract;

import android.support.annotation.Nullable;

import com.tellenix.contract.debug.IDebugFunction;

import dagger.internal.Factory;

public final class AppModule_ProvideDebugFunctionFactory implements Factory<IDebugFunction> {
  private final AppModule module;

  public AppModule_ProvideDebugFunctionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Nullable
  @Override
  public IDebugFunction get() {
    return module.provideDebugFunction();
  }

  public static Factory<IDebugFunction> create(AppModule module) {
    return new AppModule_ProvideDebugFunctionFactory(module);
  }

  /** Proxies {@link AppModule#provideDebugFunction()}. */
  public static IDebugFunction proxyProvideDebugFunction(AppModule instance) {
    return instance.provideDebugFunction();
  }
}
