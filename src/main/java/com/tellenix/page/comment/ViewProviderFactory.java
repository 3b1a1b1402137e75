/*
 * Dagger factory for IVideoChapterCommentView. Each get returns what
 * VideoChapterCommentModule.provideView gives, after a non-null check.
 */
package com.tellenix.page.comment;

public final class ViewProviderFactory implements dagger.internal.Factory {
    private final VideoChapterCommentModule module;

    public ViewProviderFactory(VideoChapterCommentModule module) {
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<IVideoChapterCommentView> create(VideoChapterCommentModule module) {
        return new ViewProviderFactory(module);
    }

    /**
     * The static helper returns the module's value without the null check that provide applies.
     */
    public static IVideoChapterCommentView provideView(VideoChapterCommentModule instance) {
        return instance.provideView();
    }

    public IVideoChapterCommentView provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
