/*
 * Supplies the abstract presenter type to Dagger. It takes the concrete presenter from its
 * provider, passes it through the module's providePresenter and rejects a null result. get and the
 * static create helper let it serve wherever a Factory of that type is expected.
 */
package com.sytatia.shell3.topic.chapterpractice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChapterPracticePresenterFactory implements Factory<ChapterPracticeContract
        .AbsChapterPracticePresenter> {
    private final ChapterPracticeInjection.ChapterPracticeModule module;
    private final Provider<ChapterPracticePresenter> presenterProvider;

    public ChapterPracticePresenterFactory(ChapterPracticeInjection.ChapterPracticeModule module,
                                           Provider<ChapterPracticePresenter> presenterProvider) {
        // These assert checks run only when assertions are enabled. Otherwise null arguments are
        // stored as given.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ChapterPracticeContract.AbsChapterPracticePresenter get() {
        return createPresenter();
    }

    public static Factory<ChapterPracticeContract
            .AbsChapterPracticePresenter> create(
            ChapterPracticeInjection.ChapterPracticeModule module,
            Provider<ChapterPracticePresenter> presenterProvider) {
        return new ChapterPracticePresenterFactory(module, presenterProvider);
    }

    public ChapterPracticeContract.
            AbsChapterPracticePresenter createPresenter() {
        // Each call asks the provider again. checkNotNull throws a NullPointerException with the
        // given message if the module returns null.
        return Preconditions.checkNotNull(
                module.providePresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
