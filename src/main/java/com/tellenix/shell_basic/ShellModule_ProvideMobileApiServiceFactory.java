/*
 * Dagger factory for IESMobileApiService: every get() takes a Retrofit.Builder from
 * builderProvider and passes it to ShellModule.provideMobileApiService. The factory keeps no
 * instance, so each get() builds a new Retrofit.
 */
package com.tellenix.shell_basic;

import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShellModule_ProvideMobileApiServiceFactory implements Factory<IESMobileApiService> {
  private final ShellModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  public ShellModule_ProvideMobileApiServiceFactory(
      ShellModule module, Provider<Retrofit.Builder> builderProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null module or
    // provider is stored and fails only on the first get().
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public IESMobileApiService get() {
    // A null result from the module method becomes a NullPointerException with this message
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideMobileApiService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IESMobileApiService> create(
      ShellModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ShellModule_ProvideMobileApiServiceFactory(module, builderProvider);
  }
}
