/*
 * Dagger factory for AbsVideoChapterCommentPresenter. Each get obtains a
 * VideoChapterCommentPresenter from presenterProvider and passes it through
 * VideoChapterCommentModule.providePresenter.
 */
package com.tellenix.page.comment;

import javax.inject.Provider;

public final class PresenterProviderFactory implements dagger.internal.Factory {
    private final VideoChapterCommentModule module;
    private final Provider<VideoChapterCommentPresenter> presenterProvider;

    public PresenterProviderFactory(VideoChapterCommentModule module, Provider<VideoChapterCommentPresenter> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The Object parameter is cast, so anything other than a VideoChapterCommentPresenter throws
     * ClassCastException.
     */
    public static AbsVideoChapterCommentPresenter providePresenter(VideoChapterCommentModule instance, Object presenter) {
        return instance.providePresenter((VideoChapterCommentPresenter) presenter);
    }

    public static dagger.internal.Factory<AbsVideoChapterCommentPresenter> create(VideoChapterCommentModule module, Provider<VideoChapterCommentPresenter> presenterProvider) {
        return new PresenterProviderFactory(module, presenterProvider);
    }

    public AbsVideoChapterCommentPresenter provide() {
        // This factory caches nothing. Whether get returns a fresh presenter depends on
        // presenterProvider, and a null result from the module throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
