/*
 * Fills four fields of a TopicLibPresenter after it is built: the app info bridge, the shell API
 * service, the topic data bridge and the mobile API service. Each value comes from its own
 * provider. injectMembers sets all four in a fixed order. The static inject methods each set one
 * field on an existing presenter from a given provider.
 */
package com.sytatia.shell3.topic;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicLibPresenterMembersInjector implements MembersInjector<TopicLibPresenter> {
    /**
     * Each field holds a provider rather than a value, so every injection asks again and gets
     * whatever the provider's scoping gives.
     */
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;
    private final Provider<IESApiService> apiServiceProvider;
    private final Provider<ITopicDataBridge> topicDataBridgeProvider;
    private final Provider<IESMobileApiService> mobileApiServiceProvider;

    public TopicLibPresenterMembersInjector(
            Provider<IAppInfoBridge> appInfoBridgeProvider,
            Provider<IESApiService> apiServiceProvider,
            Provider<ITopicDataBridge> topicDataBridgeProvider,
            Provider<IESMobileApiService> mobileApiServiceProvider) {
        // These checks run only with assertions enabled. Without them, a null provider is stored
        // and fails at the first get().
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert topicDataBridgeProvider != null;
        this.topicDataBridgeProvider = topicDataBridgeProvider;
        assert mobileApiServiceProvider != null;
        this.mobileApiServiceProvider = mobileApiServiceProvider;
    }

    @Override
    public void injectMembers(TopicLibPresenter instance) {
        // A null presenter is rejected before any provider is called, so no provider runs for a
        // failed injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is called exactly once per injection, in this order. A provider that
        // throws leaves the fields after it unset.
        instance.appInfoBridge = appInfoBridgeProvider.get();
        // The field is named shellApiService but is filled from the IESApiService provider.
        instance.shellApiService = apiServiceProvider.get();
        instance.topicDataBridge = topicDataBridgeProvider.get();
        instance.mobileApiService = mobileApiServiceProvider.get();
    }

    public static MembersInjector<TopicLibPresenter> create(
            Provider<IAppInfoBridge> appInfoBridgeProvider,
            Provider<IESApiService> apiServiceProvider,
            Provider<ITopicDataBridge> topicDataBridgeProvider,
            Provider<IESMobileApiService> mobileApiServiceProvider) {
        return new TopicLibPresenterMembersInjector(
                appInfoBridgeProvider,
                apiServiceProvider,
                topicDataBridgeProvider,
                mobileApiServiceProvider);
    }

    /**
     * The static helpers set a single field without the null check in injectMembers, so a null
     * presenter fails with a plain NullPointerException on assignment.
     */
    public static void injectAppInfoBridge(
            TopicLibPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    public static void injectApiService(
            TopicLibPresenter instance, Provider<IESApiService> apiServiceProvider) {
        instance.shellApiService = apiServiceProvider.get();
    }

    public static void injectTopicDataBridge(
            TopicLibPresenter instance, Provider<ITopicDataBridge> topicDataBridgeProvider) {
        instance.topicDataBridge = topicDataBridgeProvider.get();
    }

    public static void injectMobileApiService(
            TopicLibPresenter instance, Provider<IESMobileApiService> mobileApiServiceProvider) {
        instance.mobileApiService = mobileApiServiceProvider.get();
    }
}
