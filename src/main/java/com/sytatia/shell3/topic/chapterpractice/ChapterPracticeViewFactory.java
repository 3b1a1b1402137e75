/*
 * Supplies the chapter practice view by asking the module for it on every get and rejecting a null
 * result.
 */
package com.sytatia.shell3.topic.chapterpractice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChapterPracticeViewFactory implements Factory<ChapterPracticeContract.ChapterPracticeView> {
    private final ChapterPracticeInjection.ChapterPracticeModule module;

    public ChapterPracticeViewFactory(ChapterPracticeInjection.ChapterPracticeModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ChapterPracticeContract.ChapterPracticeView> create(ChapterPracticeInjection.ChapterPracticeModule module) {
        return new ChapterPracticeViewFactory(module);
    }

    @Override
    public ChapterPracticeContract.ChapterPracticeView get() {
        // Preconditions.checkNotNull throws a NullPointerException with this message when
        // provideView returns null, so consumers never receive a null view.
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
