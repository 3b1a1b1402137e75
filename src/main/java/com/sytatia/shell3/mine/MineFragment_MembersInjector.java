/*
 * Fills a MineFragment's presenter, page navigator and info bridge fields from three providers
 * supplied at construction. injectMembers sets all three in a fixed order with the presenter
 * first, so the presenter is built before the navigator and bridge are fetched. The static inject
 * methods each set a single field from a provider passed in.
 */
package com.sytatia.shell3.mine;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<MinePresenter> presenterProvider;
  private final Provider<IPageNavigator> pageNavigatorProvider;
  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public MineFragment_MembersInjector(
      Provider<MinePresenter> presenterProvider,
      Provider<IPageNavigator> pageNavigatorProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider
      ) {  
    // The asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert pageNavigatorProvider != null;
    this.pageNavigatorProvider = pageNavigatorProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<MinePresenter> presenterProvider,
      Provider<IPageNavigator> pageNavigatorProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider
      ) {  
    return new MineFragment_MembersInjector(
        presenterProvider,
        pageNavigatorProvider,
        appInfoBridgeProvider
        );
  }

  @Override
  public void injectMembers(MineFragment instance) {  
    // Rejects a null fragment before any provider is called, so no presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.pageNavigator = pageNavigatorProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check instance for null.
   */
  public static void injectPresenter(MineFragment instance, Provider<MinePresenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }

  public static void injectPageNavigator(
      MineFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {  
    instance.pageNavigator = pageNavigatorProvider.get();
  }

  public static void injectAppInfoBridge(
      MineFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {  
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
