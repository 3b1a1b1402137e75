/*
 * Builds a VideoChapterCommentPresenter. The constructor receives a Context and the view from
 * their providers, and then the members injector fills the @Inject fields. Each provide call
 * creates a new presenter.
 */
package com.tellenix.page.comment;

import android.content.Context;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PresenterFactory implements dagger.internal.Factory {
    private final dagger.MembersInjector<VideoChapterCommentPresenter> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<IVideoChapterCommentView> viewProvider;

    public PresenterFactory(dagger.MembersInjector<VideoChapterCommentPresenter> membersInjector, Provider<Context> contextProvider, Provider<IVideoChapterCommentView> viewProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    public static dagger.internal.Factory<VideoChapterCommentPresenter> create(dagger.MembersInjector<VideoChapterCommentPresenter> membersInjector, Provider<Context> contextProvider, Provider<IVideoChapterCommentView> viewProvider) {
        return new PresenterFactory(membersInjector, contextProvider, viewProvider);
    }

    public VideoChapterCommentPresenter provide() {
        // The presenter's injected fields are still null while its constructor runs and are set
        // only once injectMembers runs on the finished object. The constructor therefore must not
        // use apiService, appInfoBridge or feedService.
        return MembersInjectors.injectMembers(membersInjector, new VideoChapterCommentPresenter(contextProvider.get(), viewProvider.get()));
    }

    @Override
    public Object get() {
        return provide();
    }
}
