/*
 * Builds a new PowerUpPresenter on each get: the constructor receives a context and a view, then
 * the members injector fills the presenter's remaining fields.
 */
package com.tellenix.page.powerup;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PowerUpPresenter_Factory implements Factory<PowerUpPresenter> {
  private final dagger.MembersInjector<PowerUpPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<PowerUpView> viewProvider;

  public PowerUpPresenter_Factory(
      dagger.MembersInjector<PowerUpPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PowerUpView> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  public static Factory<PowerUpPresenter> create(
      dagger.MembersInjector<PowerUpPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PowerUpView> viewProvider) {
    return new PowerUpPresenter_Factory(membersInjector, contextProvider, viewProvider);
  }

  /**
   * Field injection runs only after the constructor returns, so appInfoBridge and powerUpApi are
   * still unset inside the constructor; with the component's providers, a null context or view
   * throws NullPointerException before construction.
   */
  @Override
  public PowerUpPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new PowerUpPresenter(contextProvider.get(), viewProvider.get()));
  }
}
