/*
 * Sets the presenter's topic-data and app-info bridge fields from two providers. injectMembers
 * sets both at once, and the static helpers set one each. Values are pulled when injection runs,
 * so each presenter asks the providers again.
 */
package com.sytatia.shell3.topic.pastexampapers;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastExamPapersPresenter_MembersInjector implements MembersInjector<PastExamPapersPresenter> {
  private final Provider<ITopicDataBridge> topicDataBridgeProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public PastExamPapersPresenter_MembersInjector(
      Provider<ITopicDataBridge> topicDataBridgeProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    assert topicDataBridgeProvider != null;
    this.topicDataBridgeProvider = topicDataBridgeProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  public static MembersInjector<PastExamPapersPresenter> create(
      Provider<ITopicDataBridge> topicDataBridgeProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    return new PastExamPapersPresenter_MembersInjector(topicDataBridgeProvider, appInfoBridgeProvider);
  }

  @Override
  public void injectMembers(PastExamPapersPresenter instance) {
    // A null presenter is rejected with NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.topicDataBridge = topicDataBridgeProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  /**
   * The static helpers do no null check; a null instance fails on the field write.
   */
  public static void injectTopicDataBridge(
      PastExamPapersPresenter instance, Provider<ITopicDataBridge> topicDataBridgeProvider) {
    instance.topicDataBridge = topicDataBridgeProvider.get();
  }

  public static void injectAppInfoBridge(
      PastExamPapersPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
