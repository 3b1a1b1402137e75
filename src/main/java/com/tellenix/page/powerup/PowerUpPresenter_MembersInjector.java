/*
 * Fills a PowerUpPresenter's appInfoBridge and powerUpApi fields from two providers;
 * PowerUpPresenter_Factory uses it right after it constructs each presenter.
 */
package com.tellenix.page.powerup;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.MobileUserApiService;

import javax.inject.Provider;

public final class PowerUpPresenter_MembersInjector implements dagger.MembersInjector<PowerUpPresenter> {
  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  private final Provider<MobileUserApiService> apiProvider;

  public PowerUpPresenter_MembersInjector(
      Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<MobileUserApiService> apiProvider) {
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static dagger.MembersInjector<PowerUpPresenter> create(
      Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<MobileUserApiService> apiProvider) {
    return new PowerUpPresenter_MembersInjector(appInfoBridgeProvider, apiProvider);
  }

  /**
   * The static helpers set one field each and call get on every invocation, so the provider
   * decides whether the value is shared or new.
   */
  public static void injectAppInfoBridge(
      PowerUpPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static void injectApi(
      PowerUpPresenter instance, Provider<MobileUserApiService> apiProvider) {
    instance.powerUpApi = apiProvider.get();
  }

  @Override
  public void injectMembers(PowerUpPresenter instance) {
    // A null presenter throws NullPointerException before any provider is called; otherwise the
    // bridge is set before the API, and each overwrites whatever its field held.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appInfoBridge = appInfoBridgeProvider.get();
    instance.powerUpApi = apiProvider.get();
  }
}
