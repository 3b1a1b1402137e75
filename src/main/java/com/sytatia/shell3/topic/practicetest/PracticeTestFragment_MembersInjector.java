/*
 * Fills the three injected fields of a PracticeTestFragment from providers. injectMembers rejects
 * a null fragment, then calls each provider once, in the order presenter, app-info bridge, page
 * navigator. The static helpers set a single field each. The fields are package-private, so this
 * class must stay in the fragment's package.
 */
package com.sytatia.shell3.topic.practicetest;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PracticeTestFragment_MembersInjector implements MembersInjector<PracticeTestFragment> {
  private final Provider<PracticeTestPresenter> presenterProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  private final Provider<IPageNavigator> pageNavigatorProvider;

  public PracticeTestFragment_MembersInjector(Provider<PracticeTestPresenter> presenterProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is accepted
    // here and fails with NullPointerException in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
    assert pageNavigatorProvider != null;
    this.pageNavigatorProvider = pageNavigatorProvider;
  }

  @Override
  public void injectMembers(PracticeTestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the same presenter comes back depends on the
    // provider passed in.
    instance.presenter = presenterProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
    instance.pageNavigator = pageNavigatorProvider.get();
  }

  public static MembersInjector<PracticeTestFragment> create(Provider<PracticeTestPresenter> presenterProvider, Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<IPageNavigator> pageNavigatorProvider) {
    return new PracticeTestFragment_MembersInjector(presenterProvider, appInfoBridgeProvider, pageNavigatorProvider);
  }

  /**
   * There is no null check here: a null instance throws NullPointerException when the field is
   * assigned.
   */
  public static void injectPresenter(PracticeTestFragment instance, Provider<PracticeTestPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectAppInfoBridge(PracticeTestFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static void injectPageNavigator(PracticeTestFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
    instance.pageNavigator = pageNavigatorProvider.get();
  }
}
