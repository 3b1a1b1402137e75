/*
 * Dagger factory for IESApiService: every get() pulls a Retrofit.Builder from builderProvider and
 * hands it to ShellModule.provideShellApiService. Nothing is cached here, so repeated get() calls
 * each build a new Retrofit.
 */
package com.tellenix.shell_basic;

import com.tellenix.shell_basic.remote.IESApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShellModule_ProvideShellApiServiceFactory implements Factory<IESApiService> {
  private final ShellModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  public ShellModule_ProvideShellApiServiceFactory(
      ShellModule module, Provider<Retrofit.Builder> builderProvider) {
    // The asserts are checked only with JVM assertions on; with them off, null arguments are
    // accepted and surface at the first get().
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public IESApiService get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // method returns null.
    return Preconditions.checkNotNull(
        module.provideShellApiService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IESApiService> create(
      ShellModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ShellModule_ProvideShellApiServiceFactory(module, builderProvider);
  }
}
