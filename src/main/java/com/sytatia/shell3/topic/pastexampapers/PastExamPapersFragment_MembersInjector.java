/*
 * Fills the fragment's four injected fields, namely presenter, app-info bridge, share component
 * and page navigator, from providers. injectMembers sets all four in a fixed order and pulls a new
 * value from each provider. The static helpers set one field each.
 */
package com.sytatia.shell3.topic.pastexampapers;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.IShareComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastExamPapersFragment_MembersInjector implements MembersInjector<PastExamPapersFragment> {
  private final Provider<PastExamPapersPresenter> presenterProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  private final Provider<IShareComponent> shareComponentProvider;

  private final Provider<IPageNavigator> pageNavigatorProvider;

  /**
   * With assertions disabled, null providers are stored as they are and only fail with
   * NullPointerException when injectMembers calls them.
   */
  public PastExamPapersFragment_MembersInjector(
      Provider<PastExamPapersPresenter> presenterProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider,
      Provider<IShareComponent> shareComponentProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
    assert shareComponentProvider != null;
    this.shareComponentProvider = shareComponentProvider;
    assert pageNavigatorProvider != null;
    this.pageNavigatorProvider = pageNavigatorProvider;
  }

  public static MembersInjector<PastExamPapersFragment> create(
      Provider<PastExamPapersPresenter> presenterProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider,
      Provider<IShareComponent> shareComponentProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    return new PastExamPapersFragment_MembersInjector(
        presenterProvider, appInfoBridgeProvider, shareComponentProvider, pageNavigatorProvider);
  }

  @Override
  public void injectMembers(PastExamPapersFragment instance) {
    // Rejecting a null fragment first means no presenter is built for an injection that cannot
    // complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Under the component in this package, the presenter provider constructs a new presenter per
    // call. Calling injectMembers twice on one fragment therefore replaces its presenter with a
    // different instance.
    instance.presenter = presenterProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
    instance.shareComponent = shareComponentProvider.get();
    instance.pageNavigator = pageNavigatorProvider.get();
  }

  /**
   * The static helpers skip the null check; a null instance fails with NullPointerException on the
   * field write.
   */
  public static void injectPresenter(
      PastExamPapersFragment instance, Provider<PastExamPapersPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectAppInfoBridge(
      PastExamPapersFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static void injectShareComponent(
      PastExamPapersFragment instance, Provider<IShareComponent> shareComponentProvider) {
    instance.shareComponent = shareComponentProvider.get();
  }

  public static void injectPageNavigator(
      PastExamPapersFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
    instance.pageNavigator = pageNavigatorProvider.get();
  }
}
