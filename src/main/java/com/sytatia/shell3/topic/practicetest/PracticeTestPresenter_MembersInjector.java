/*
 * Fills the two field-injected dependencies of a PracticeTestPresenter after it is constructed,
 * taking one value from each provider per injection. injectMembers sets both fields at once and is
 * the method the presenter factory calls; the static inject methods each set a single field from a
 * given provider.
 */
package com.sytatia.shell3.topic.practicetest;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PracticeTestPresenter_MembersInjector
    implements MembersInjector<PracticeTestPresenter> {
  private final Provider<ITopicDataBridge> topicDataBridgeProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public PracticeTestPresenter_MembersInjector(
      Provider<ITopicDataBridge> topicDataBridgeProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    assert topicDataBridgeProvider != null;
    this.topicDataBridgeProvider = topicDataBridgeProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  @Override
  public void injectMembers(PracticeTestPresenter instance) {
    // A null target is rejected up front with a NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.topicDataBridge = topicDataBridgeProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public static MembersInjector<PracticeTestPresenter> create(
      Provider<ITopicDataBridge> topicDataBridgeProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    return new PracticeTestPresenter_MembersInjector(
        topicDataBridgeProvider, appInfoBridgeProvider);
  }

  /**
   * Unlike injectMembers, these helpers do not check instance for null, so a null target fails
   * with a plain NullPointerException on the assignment.
   */
  public static void injectTopicDataBridge(
      PracticeTestPresenter instance, Provider<ITopicDataBridge> topicDataBridgeProvider) {
    instance.topicDataBridge = topicDataBridgeProvider.get();
  }

  public static void injectAppInfoBridge(
      PracticeTestPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
