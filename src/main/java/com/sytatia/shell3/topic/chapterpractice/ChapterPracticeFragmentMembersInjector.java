/*
 * Fills the four injectable fields of a ChapterPracticeFragment from Provider objects fixed at
 * construction. A component creates one instance through create and calls injectMembers for each
 * fragment it injects. Each call asks every provider again, so the fragment gets whatever the
 * providers return at that moment; with a presenter provider that builds on every get, each
 * injection yields a new presenter. The static inject methods do the same for a single field with
 * a provider passed in by the caller.
 */
package com.sytatia.shell3.topic.chapterpractice;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.IShareComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChapterPracticeFragmentMembersInjector implements MembersInjector<ChapterPracticeFragment> {
    private final Provider<ChapterPracticePresenter> presenterProvider;
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;
    private final Provider<IPageNavigator> pageNavigatorProvider;
    private final Provider<IShareComponent> shareComponentProvider;

    /**
     * The asserts only run when the JVM has assertions enabled; without them a null provider is
     * stored and only fails with a NullPointerException once injection calls it.
     */
    public ChapterPracticeFragmentMembersInjector(Provider<ChapterPracticePresenter> presenterProvider,
                                                  Provider<IAppInfoBridge> appInfoBridgeProvider,
                                                  Provider<IPageNavigator> pageNavigatorProvider,
                                                  Provider<IShareComponent> shareComponentProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
        assert pageNavigatorProvider != null;
        this.pageNavigatorProvider = pageNavigatorProvider;
        assert shareComponentProvider != null;
        this.shareComponentProvider = shareComponentProvider;
    }

    public static MembersInjector<ChapterPracticeFragment> create(Provider<ChapterPracticePresenter> presenterProvider,
                                                                  Provider<IAppInfoBridge> appInfoBridgeProvider,
                                                                  Provider<IPageNavigator> pageNavigatorProvider,
                                                                  Provider<IShareComponent> shareComponentProvider) {
        return new ChapterPracticeFragmentMembersInjector(
                presenterProvider, appInfoBridgeProvider, pageNavigatorProvider, shareComponentProvider);
    }

    /**
     * Calls get on the given provider at call time and caches nothing, so the field holds whatever
     * that provider returns now.
     */
    public static void injectPresenter(ChapterPracticeFragment instance, Provider<ChapterPracticePresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static void injectAppInfoBridge(ChapterPracticeFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    public static void injectPageNavigator(ChapterPracticeFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
        instance.pageNavigator = pageNavigatorProvider.get();
    }

    public static void injectShareComponent(ChapterPracticeFragment instance, Provider<IShareComponent> shareComponentProvider) {
        instance.shareComponent = shareComponentProvider.get();
    }

    @Override
    public void injectMembers(ChapterPracticeFragment instance) {
        // A null fragment is rejected before any provider is touched, so no provider is asked for
        // a value on a bad call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned one at a time; if a provider throws, the fields set before it keep
        // their new values and the later ones stay unchanged.
        instance.presenter = presenterProvider.get();
        instance.appInfoBridge = appInfoBridgeProvider.get();
        instance.pageNavigator = pageNavigatorProvider.get();
        instance.shareComponent = shareComponentProvider.get();
    }
}
