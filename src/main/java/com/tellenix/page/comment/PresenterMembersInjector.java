/*
 * Sets a VideoChapterCommentPresenter's apiService, appInfoBridge and feedService fields, each
 * from its own Provider. injectMembers casts its argument and delegates to injectFields, which
 * rejects null and then pulls the three values in turn. The static helpers set a single field
 * each. Injection happens only on an existing presenter, so none of these values are present
 * during its constructor.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.MainApiService;

import javax.inject.Provider;

public final class PresenterMembersInjector implements dagger.MembersInjector {
    private final Provider<CommentApi> apiServiceProvider;
    private final Provider<IAppInfoBridge> appInfoBridgeProvider;
    private final Provider<MainApiService> feedServiceProvider;

    public PresenterMembersInjector(Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<MainApiService> feedServiceProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider surfaces
        // later, as a NullPointerException at get().
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
        assert feedServiceProvider != null;
        this.feedServiceProvider = feedServiceProvider;
    }

    public static dagger.MembersInjector<VideoChapterCommentPresenter> create(Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider, Provider<MainApiService> feedServiceProvider) {
        return new PresenterMembersInjector(apiServiceProvider, appInfoBridgeProvider, feedServiceProvider);
    }

    public static void injectApiService(VideoChapterCommentPresenter instance, Provider<CommentApi> apiServiceProvider) {
        instance.apiService = apiServiceProvider.get();
    }

    public static void injectAppInfoBridge(VideoChapterCommentPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    public static void injectFeedService(VideoChapterCommentPresenter instance, Provider<MainApiService> feedServiceProvider) {
        instance.feedService = feedServiceProvider.get();
    }

    public void injectFields(VideoChapterCommentPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = apiServiceProvider.get();
        instance.appInfoBridge = appInfoBridgeProvider.get();
        // feedService is only needed once refresh invokes the presenter's feedIdCache loader,
        // which reads the field at call time. Assigning it after construction is therefore enough.
        instance.feedService = feedServiceProvider.get();
    }

    @Override
    public void injectMembers(Object instance) {
        // Passing any object that is not a VideoChapterCommentPresenter throws ClassCastException.
        injectFields((VideoChapterCommentPresenter) instance);
    }
}
