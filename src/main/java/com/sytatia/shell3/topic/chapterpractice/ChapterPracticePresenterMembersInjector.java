/*
 * Sets the two field dependencies of a ChapterPracticePresenter, the topic data bridge and the app
 * info bridge, from providers fixed at construction. The presenter factory calls injectMembers
 * right after constructing each presenter; the static inject methods set one field from a provider
 * the caller passes in.
 */
package com.sytatia.shell3.topic.chapterpractice;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChapterPracticePresenterMembersInjector implements MembersInjector<ChapterPracticePresenter> {
    private final Provider<ITopicDataBridge> topicDataBridgeProvider;
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;

    public ChapterPracticePresenterMembersInjector(Provider<ITopicDataBridge> topicDataBridgeProvider,
                                                   Provider<IAppInfoBridge> appInfoBridgeProvider) {
        // Assert checks run only with assertions enabled, so without them a null provider is kept
        // until injectMembers calls it.
        assert topicDataBridgeProvider != null;
        this.topicDataBridgeProvider = topicDataBridgeProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
    }

    public static MembersInjector<ChapterPracticePresenter> create(Provider<ITopicDataBridge> topicDataBridgeProvider,
                                                                   Provider<IAppInfoBridge> appInfoBridgeProvider) {
        return new ChapterPracticePresenterMembersInjector(topicDataBridgeProvider, appInfoBridgeProvider);
    }

    public static void injectTopicDataBridge(ChapterPracticePresenter instance, Provider<ITopicDataBridge> topicDataBridgeProvider) {
        instance.topicDataBridge = topicDataBridgeProvider.get();
    }

    public static void injectAppInfoBridge(ChapterPracticePresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    @Override
    public void injectMembers(ChapterPracticePresenter instance) {
        // Rejects a null presenter up front; otherwise each provider is asked once per call and
        // its result written straight into the field, topic data bridge first.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.topicDataBridge = topicDataBridgeProvider.get();
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }
}
