/*
 * Sets the three injected fields of a CommentDetailFragment: the comment API, the app-info bridge
 * and the detail presenter. Each value comes from its own Provider when injectMembers or
 * injectFields runs, so a provider that returns a new instance per call gives each fragment its
 * own object. The static inject methods set one field at a time from a given provider.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.communicate.IAppInfoBridge;

import javax.inject.Provider;

public final class CommentDetailMembersInjector implements dagger.MembersInjector {
    private final Provider<CommentApi> apiServiceProvider;
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;
    private final Provider<AbsCommentDetailPresenter> presenterProvider;

    public CommentDetailMembersInjector(Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<AbsCommentDetailPresenter> presenterProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails later, at get().
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<CommentDetailFragment> create(Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<AbsCommentDetailPresenter> presenterProvider) {
        return new CommentDetailMembersInjector(apiServiceProvider, appInfoBridgeProvider, presenterProvider);
    }

    public static void injectApiService(CommentDetailFragment instance, Provider<CommentApi> apiServiceProvider) {
        instance.apiService = apiServiceProvider.get();
    }

    public static void injectAppInfoBridge(CommentDetailFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    public static void injectPresenter(CommentDetailFragment instance, Provider<AbsCommentDetailPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    /**
     * A null fragment is rejected before any provider is asked for a value. The fields are then
     * assigned in declaration order.
     */
    public void injectFields(CommentDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = apiServiceProvider.get();
        instance.appInfoBridge = appInfoBridgeProvider.get();
        instance.presenter = presenterProvider.get();
    }

    @Override
    public void injectMembers(Object instance) {
        // The cast throws ClassCastException if the argument is not a CommentDetailFragment.
        injectFields((CommentDetailFragment) instance);
    }
}
