/*
 * Fills the four dependency fields of an AccurateFragment from Dagger providers. The component
 * passes one provider each for the presenter, page navigator, topic data bridge and app info
 * bridge. injectMembers then calls each provider's get once and writes the results straight into
 * the fragment's package-visible fields. The static inject methods each set a single field from a
 * provider supplied by the caller, without keeping that provider.
 */
package com.sytatia.shell3.topic.secretyati;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccurateFragment_MembersInjector implements MembersInjector<AccurateFragment> {
    private final Provider<AccuratePresenter> presenterProvider;
    private final Provider<IPageNavigator> pageNavigatorProvider;
    private final Provider<ITopicDataBridge> topicDataBridgeProvider;
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;

    public AccurateFragment_MembersInjector(
            Provider<AccuratePresenter> presenterProvider,
            Provider<IPageNavigator> pageNavigatorProvider,
            Provider<ITopicDataBridge> topicDataBridgeProvider,
            Provider<IAppInfoBridge> appInfoBridgeProvider) {
        // Java asserts run only when assertions are enabled in the JVM. With them off, a null
        // provider is stored anyway and then throws a NullPointerException at the first
        // injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert pageNavigatorProvider != null;
        this.pageNavigatorProvider = pageNavigatorProvider;
        assert topicDataBridgeProvider != null;
        this.topicDataBridgeProvider = topicDataBridgeProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
    }

    public static MembersInjector<AccurateFragment> create(
            Provider<AccuratePresenter> presenterProvider,
            Provider<IPageNavigator> pageNavigatorProvider,
            Provider<ITopicDataBridge> topicDataBridgeProvider,
            Provider<IAppInfoBridge> appInfoBridgeProvider) {
        return new AccurateFragment_MembersInjector(
                presenterProvider,
                pageNavigatorProvider,
                topicDataBridgeProvider,
                appInfoBridgeProvider);
    }

    @Override
    public void injectMembers(AccurateFragment instance) {
        // The null check comes before any get call, so no provider is asked for a value when there
        // is no fragment to hold it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get is called again for each injection. Through the component's unscoped presenter
            // factory, each injected fragment therefore receives a newly constructed presenter.
            instance.presenter = presenterProvider.get();
            instance.pageNavigator = pageNavigatorProvider.get();
            instance.topicDataBridge = topicDataBridgeProvider.get();
            instance.appInfoBridge = appInfoBridgeProvider.get();
        }
    }

    /**
     * Unlike injectMembers, these setters do not check the instance, so a null fragment fails with
     * a NullPointerException on the field write.
     */
    public static void injectPresenter(
            AccurateFragment instance, Provider<AccuratePresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static void injectPageNavigator(
            AccurateFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
        instance.pageNavigator = pageNavigatorProvider.get();
    }

    public static void injectTopicDataBridge(
            AccurateFragment instance, Provider<ITopicDataBridge> topicDataBridgeProvider) {
        instance.topicDataBridge = topicDataBridgeProvider.get();
    }

    public static void injectAppInfoBridge(
            AccurateFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }
}
