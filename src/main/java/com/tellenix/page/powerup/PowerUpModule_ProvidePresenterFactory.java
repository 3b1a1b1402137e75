/*
 * Turns a PowerUpPresenter from its provider into an AbsPowerUpPresenter through the module; each
 * get asks the provider again, so reuse comes only from the DoubleCheck wrapper that
 * PowerUpComponent puts around this factory.
 */
package com.tellenix.page.powerup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PowerUpModule_ProvidePresenterFactory implements Factory<AbsPowerUpPresenter> {
  private final PowerUpModule module;

  private final Provider<PowerUpPresenter> presenterProvider;

  public PowerUpModule_ProvidePresenterFactory(
      PowerUpModule module, Provider<PowerUpPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * The argument is typed Object and then cast, so anything other than a PowerUpPresenter throws
   * ClassCastException, while null is passed through to the module.
   */
  public static AbsPowerUpPresenter providePresenter(PowerUpModule instance,Object presenter) {
    return instance.providePresenter((PowerUpPresenter) presenter);
  }

  public static Factory<AbsPowerUpPresenter> createFactory(
      PowerUpModule module, Provider<PowerUpPresenter> presenterProvider) {
    return new PowerUpModule_ProvidePresenterFactory(module, presenterProvider);
  }


  @Override
  public AbsPowerUpPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
