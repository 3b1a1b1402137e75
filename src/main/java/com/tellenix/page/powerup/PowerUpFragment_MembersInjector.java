/*
 * Sets a PowerUpFragment's presenter and page navigator fields from two providers, either both at
 * once through injectMembers or one field at a time through the static helpers.
 */
package com.tellenix.page.powerup;

import com.tellenix.contract.IPageNavigator;

import javax.inject.Provider;

public final class PowerUpFragment_MembersInjector implements dagger.MembersInjector<PowerUpFragment> {
  private final Provider<AbsPowerUpPresenter> presenterProvider;

  private final Provider<IPageNavigator> pageNavigatorProvider;

  public PowerUpFragment_MembersInjector(
      Provider<AbsPowerUpPresenter> presenterProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert pageNavigatorProvider != null;
    this.pageNavigatorProvider = pageNavigatorProvider;
  }

  public static dagger.MembersInjector<PowerUpFragment> create(
      Provider<AbsPowerUpPresenter> presenterProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    return new PowerUpFragment_MembersInjector(presenterProvider, pageNavigatorProvider);
  }

  /**
   * Each static helper calls get on the given provider at every invocation, so the provider
   * decides whether the fragment receives a shared or a new object.
   */
  public static void injectPresenter(
      PowerUpFragment instance, Provider<AbsPowerUpPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectPageNavigator(
      PowerUpFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
    instance.pageNavigator = pageNavigatorProvider.get();
  }

  @Override
  public void injectMembers(PowerUpFragment instance) {
    // A null fragment fails fast here; otherwise the presenter is set before the navigator, and
    // each comes from a fresh get call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.pageNavigator = pageNavigatorProvider.get();
  }
}
