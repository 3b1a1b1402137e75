/*
 * Fills a NewsPresenter's appInfoBridge and apiService fields after construction, from two
 * providers. injectMembers sets both after rejecting a null presenter. The static helpers each set
 * one field without that check.
 */
package com.sytatia.shell3.news;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.remote.IESApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsPresenter_MembersInjector implements MembersInjector<NewsPresenter> {
  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  private final Provider<IESApiService> esApiServiceProvider;

  /**
   * The asserts take effect only with JVM assertions enabled; otherwise a null provider fails
   * later, at injection.
   */
  public NewsPresenter_MembersInjector(
      Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<IESApiService> esApiServiceProvider) {
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
    assert esApiServiceProvider != null;
    this.esApiServiceProvider = esApiServiceProvider;
  }

  @Override
  public void injectMembers(NewsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The bridge is set before the API service. Each field gets whatever its provider returns on
    // this call, cached or new.
    instance.appInfoBridge = appInfoBridgeProvider.get();
    instance.apiService = esApiServiceProvider.get();
  }

  public static MembersInjector<NewsPresenter> create(
      Provider<IAppInfoBridge> appInfoBridgeProvider,
      Provider<IESApiService> esApiServiceProvider) {
    return new NewsPresenter_MembersInjector(appInfoBridgeProvider, esApiServiceProvider);
  }

  /**
   * Sets the bridge alone, for callers that inject fields one at a time.
   */
  public static void injectAppInfoBridge(
      NewsPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static void injectEsApiService(
      NewsPresenter instance, Provider<IESApiService> esApiServiceProvider) {
    instance.apiService = esApiServiceProvider.get();
  }
}
