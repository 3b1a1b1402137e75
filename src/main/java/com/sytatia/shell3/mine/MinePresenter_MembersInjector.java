/*
 * Sets a MinePresenter's appInfoBridge and appStaticConfig fields from two providers given at
 * creation. injectMembers sets both fields, and the static methods each set one field from a
 * provider passed in.
 */
package com.sytatia.shell3.mine;

import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MinePresenter_MembersInjector implements MembersInjector<MinePresenter> {
  private final Provider<IAppInfoBridge> appInfoBridgeProvider;
  private final Provider<IAppStaticConfig> appStaticConfigProvider;

  public MinePresenter_MembersInjector(
      Provider<IAppInfoBridge> appInfoBridgeProvider,
      Provider<IAppStaticConfig> appStaticConfigProvider
      ) {  
    // The asserts check only when assertions are enabled; without them, a null provider is kept
    // and fails on the first injection.
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
    assert appStaticConfigProvider != null;
    this.appStaticConfigProvider = appStaticConfigProvider;
  }

  public static MembersInjector<MinePresenter> create(
      Provider<IAppInfoBridge> appInfoBridgeProvider,
      Provider<IAppStaticConfig> appStaticConfigProvider
      ) {  
    return new MinePresenter_MembersInjector(
        appInfoBridgeProvider,
        appStaticConfigProvider
        );
  }

  @Override
  public void injectMembers(MinePresenter instance) {  
    // A null presenter is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so injecting the same presenter twice replaces both
    // fields with whatever the providers return at that moment.
    instance.appInfoBridge = appInfoBridgeProvider.get();
    instance.appStaticConfig = appStaticConfigProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check instance for null.
   */
  public static void injectAppInfoBridge(
      MinePresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {  
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static void injectAppStaticConfig(
      MinePresenter instance, Provider<IAppStaticConfig> appStaticConfigProvider) {  
    instance.appStaticConfig = appStaticConfigProvider.get();
  }
}
