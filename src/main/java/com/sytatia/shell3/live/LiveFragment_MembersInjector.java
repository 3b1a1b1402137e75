/*
 * Fills the dependency fields of a LiveFragment from four Dagger providers. A component builds the
 * injector through create, which keeps the providers, and later calls injectMembers on an existing
 * fragment. That call takes one value from each provider and writes it straight into the
 * fragment's fields, so those fields must stay visible to this package. The static inject methods
 * set one field each in the same way.
 */
package com.sytatia.shell3.live;

import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;

import javax.inject.Provider;

public final  class LiveFragment_MembersInjector implements dagger.MembersInjector<LiveFragment> {

  private final Provider<LivePresenter> presenterProvider;

  private final Provider<IPageNavigator> pageNavigatorProvider;

  private final Provider<IAppStaticConfig> appStaticConfigProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public LiveFragment_MembersInjector(
      Provider<LivePresenter> presenterProvider, 
      Provider<IPageNavigator> pageNavigatorProvider, 
      Provider<IAppStaticConfig> appStaticConfigProvider, 
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    // These asserts run only when the JVM has assertions enabled, so otherwise a null provider
    // gets through here and fails at its first get call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert pageNavigatorProvider != null;
    this.pageNavigatorProvider = pageNavigatorProvider;
    assert appStaticConfigProvider != null;
    this.appStaticConfigProvider = appStaticConfigProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  public static dagger.MembersInjector<LiveFragment> create(
      Provider<LivePresenter> presenterProvider, 
      Provider<IPageNavigator> pageNavigatorProvider, 
      Provider<IAppStaticConfig> appStaticConfigProvider, 
      Provider<IAppInfoBridge> appInfoBridgeProvider) {  
    return new LiveFragment_MembersInjector(presenterProvider, pageNavigatorProvider, appStaticConfigProvider, appInfoBridgeProvider);
  }

  @Override
  public void injectMembers(LiveFragment instance) {  
    // Null is rejected before any provider is asked. The fields are then filled in the order
    // presenter, navigator, config, bridge, and a provider that throws leaves the fields after it
    // unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.pageNavigator = pageNavigatorProvider.get();
    instance.appStaticConfig = appStaticConfigProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  /**
   * These helpers skip the null check that injectMembers does, so a null fragment fails on the
   * field write itself.
   */
  public static void injectPresenter(LiveFragment instance, Provider<LivePresenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }

  public static void injectPageNavigator(LiveFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {  
    instance.pageNavigator = pageNavigatorProvider.get();
  }

  public static void injectAppStaticConfig(LiveFragment instance, Provider<IAppStaticConfig> appStaticConfigProvider) {  
    instance.appStaticConfig = appStaticConfigProvider.get();
  }

  public static void injectAppInfoBridge(LiveFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {  
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
