/*
 * Dagger factory that returns the MainApiService from VideoChapterCommentModule.provideApiService
 * on every get call.
 */
package com.tellenix.page.comment;

import com.tellenix.net.api.MainApiService;

/**
 * 用于提供FeedService
 */
public final class FeedServiceFactory implements dagger.internal.Factory {
    private final VideoChapterCommentModule module;

    public FeedServiceFactory(VideoChapterCommentModule module) {
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<MainApiService> create(VideoChapterCommentModule module) {
        return new FeedServiceFactory(module);
    }

    public static MainApiService provideFeedService(VideoChapterCommentModule instance) {
        return instance.provideApiService();
    }

    public MainApiService provide() {
        // A null result from the module throws NullPointerException here, rather than reaching an
        // injection target.
        return dagger.internal.Preconditions.checkNotNull(module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
