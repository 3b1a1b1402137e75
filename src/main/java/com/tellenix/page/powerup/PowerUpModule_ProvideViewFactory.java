/*
 * Hands out the view stored in PowerUpModule, so every get returns the same instance that was
 * given to the module's constructor; a null view throws NullPointerException.
 */
package com.tellenix.page.powerup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PowerUpModule_ProvideViewFactory implements Factory<PowerUpView> {
  private final PowerUpModule module;

  public PowerUpModule_ProvideViewFactory(PowerUpModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<PowerUpView> createFactory(PowerUpModule module) {
    return new PowerUpModule_ProvideViewFactory(module);
  }

  /**
   * Static shortcut that returns the module's view without the null check.
   */
  public static PowerUpView provideView(PowerUpModule instance) {
    return instance.provideView();
  }

  @Override
  public PowerUpView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
