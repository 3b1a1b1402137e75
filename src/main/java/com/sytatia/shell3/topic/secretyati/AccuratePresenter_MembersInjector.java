/*
 * Sets the API service, app info bridge and topic data bridge fields of an AccuratePresenter from
 * three providers. AccuratePresenter_Factory2 calls injectMembers on each presenter right after
 * its constructor returns, so these fields are still null while the constructor runs. The static
 * inject methods each write one field from a caller-supplied provider and do not check the
 * presenter for null.
 */
package com.sytatia.shell3.topic.secretyati;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccuratePresenter_MembersInjector implements MembersInjector<AccuratePresenter> {
    private final Provider<IESMobileApiService> apiServiceProvider;
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;
    private final Provider<ITopicDataBridge> topicDataBridgeProvider;

    public AccuratePresenter_MembersInjector(
            Provider<IESMobileApiService> apiServiceProvider,
            Provider<IAppInfoBridge> appInfoBridgeProvider,
            Provider<ITopicDataBridge> topicDataBridgeProvider) {
        // The asserts check the providers only when assertions are enabled. With them off, a null
        // provider surfaces as a NullPointerException on the first injectMembers call.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
        assert topicDataBridgeProvider != null;
        this.topicDataBridgeProvider = topicDataBridgeProvider;
    }

    public static MembersInjector<AccuratePresenter> create(
            Provider<IESMobileApiService> apiServiceProvider,
            Provider<IAppInfoBridge> appInfoBridgeProvider,
            Provider<ITopicDataBridge> topicDataBridgeProvider) {
        return new AccuratePresenter_MembersInjector(
                apiServiceProvider, appInfoBridgeProvider, topicDataBridgeProvider);
    }

    @Override
    public void injectMembers(AccuratePresenter instance) {
        // A null presenter is rejected before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // DaggerAccurateComponent wraps the API service provider in DoubleCheck, so every
            // presenter from one component shares one service object. The two bridges are fetched
            // from AppComponent again on each call.
            instance.apiService = apiServiceProvider.get();
            instance.appInfoBridge = appInfoBridgeProvider.get();
            instance.topicDataBridge = topicDataBridgeProvider.get();
        }
    }

    public static void injectApiService(
            AccuratePresenter instance, Provider<IESMobileApiService> apiServiceProvider) {
        instance.apiService = apiServiceProvider.get();
    }

    public static void injectAppInfoBridge(
            AccuratePresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    public static void injectTopicDataBridge(
            AccuratePresenter instance, Provider<ITopicDataBridge> topicDataBridgeProvider) {
        instance.topicDataBridge = topicDataBridgeProvider.get();
    }
}
