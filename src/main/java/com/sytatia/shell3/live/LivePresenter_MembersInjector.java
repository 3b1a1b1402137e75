/*
 * Fills the field-injected dependencies of a LivePresenter: two API services, the app info bridge
 * and the replay transformer. create stores one provider per field. injectMembers runs right after
 * construction in LivePresenter_Factory, takes one value from each provider and assigns it
 * directly, so the fields must be visible to this package. The static inject methods set one field
 * each.
 */
package com.sytatia.shell3.live;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import javax.inject.Provider;

public final  class LivePresenter_MembersInjector implements dagger.MembersInjector<LivePresenter> {

  private final Provider<IESApiService> apiServiceProvider;

  private final Provider<IESMobileApiService> mobileApiServiceProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  private final Provider<LiveReplayTransformer> liveReplayTransformerProvider;

  public LivePresenter_MembersInjector(
      Provider<IESApiService> apiServiceProvider, 
      Provider<IESMobileApiService> mobileApiServiceProvider, 
      Provider<IAppInfoBridge> appInfoBridgeProvider, 
      Provider<LiveReplayTransformer> liveReplayTransformerProvider) {
    // Assertions are off by default, so these checks catch a null provider only in builds that
    // enable them.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert mobileApiServiceProvider != null;
    this.mobileApiServiceProvider = mobileApiServiceProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
    assert liveReplayTransformerProvider != null;
    this.liveReplayTransformerProvider = liveReplayTransformerProvider;
  }

  public static dagger.MembersInjector<LivePresenter> create(
      Provider<IESApiService> apiServiceProvider, 
      Provider<IESMobileApiService> mobileApiServiceProvider, 
      Provider<IAppInfoBridge> appInfoBridgeProvider, 
      Provider<LiveReplayTransformer> liveReplayTransformerProvider) {  
    return new LivePresenter_MembersInjector(apiServiceProvider, mobileApiServiceProvider, appInfoBridgeProvider, liveReplayTransformerProvider);
  }

  @Override
  public void injectMembers(LivePresenter instance) {  
    // A null presenter fails fast before any provider is asked. Otherwise all four fields are set
    // in order, and an exception from one provider leaves the fields after it unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.mobileApiService = mobileApiServiceProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
    instance.transformer = liveReplayTransformerProvider.get();
  }

  /**
   * These helpers skip the null check that injectMembers does, so a null instance fails on the
   * field write itself.
   */
  public static void injectApiService(LivePresenter instance, Provider<IESApiService> apiServiceProvider) {  
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectMobileApiService(LivePresenter instance, Provider<IESMobileApiService> mobileApiServiceProvider) {  
    instance.mobileApiService = mobileApiServiceProvider.get();
  }

  public static void injectAppInfoBridge(LivePresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {  
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static void injectLiveReplayTransformer(LivePresenter instance, Provider<LiveReplayTransformer> liveReplayTransformerProvider) {  
    instance.transformer = liveReplayTransformerProvider.get();
  }
}
