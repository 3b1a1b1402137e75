/*
 * Adapts PowerUpModule.provideApi to a Factory; every get asks ApiClient again, with no caching
 * here, and a null service throws NullPointerException.
 */
package com.tellenix.page.powerup;

import com.tellenix.net.api.MobileUserApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PowerUpModule_ProvideApiFactory implements Factory<MobileUserApiService> {
  private final PowerUpModule module;

  public PowerUpModule_ProvideApiFactory(PowerUpModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<MobileUserApiService> createFactory(PowerUpModule module) {
    return new PowerUpModule_ProvideApiFactory(module);
  }

  /**
   * Unlike get, this static shortcut passes the module's result through without the null check.
   */
  public static MobileUserApiService provideApi(PowerUpModule instance) {
    return instance.provideApi();
  }

  @Override
  public MobileUserApiService get() {
    return Preconditions.checkNotNull(
        module.provideApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
