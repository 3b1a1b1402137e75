/*
 * Builds ChapterPracticePresenter instances for a component. Each get constructs a new presenter
 * from the current context and view, then runs it through the members injector so its field
 * dependencies are set before it is returned.
 */
package com.sytatia.shell3.topic.chapterpractice;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChapterPracticePresenterFactory2 implements Factory<ChapterPracticePresenter> {
    private final MembersInjector<ChapterPracticePresenter> presenterMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<ChapterPracticeContract.ChapterPracticeView> viewProvider;

    public ChapterPracticePresenterFactory2(MembersInjector<ChapterPracticePresenter> presenterMembersInjector,
                                            Provider<Context> contextProvider,
                                            Provider<ChapterPracticeContract.ChapterPracticeView> viewProvider) {
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    public static Factory<ChapterPracticePresenter> create(MembersInjector<ChapterPracticePresenter> presenterMembersInjector,
                                                           Provider<Context> contextProvider,
                                                           Provider<ChapterPracticeContract.ChapterPracticeView> viewProvider) {
        return new ChapterPracticePresenterFactory2(presenterMembersInjector, contextProvider, viewProvider);
    }

    /**
     * Constructor arguments come first and field injection second, so the presenter's constructor
     * runs before topicDataBridge and appInfoBridge are assigned and cannot use them; nothing is
     * cached, so two calls give two presenters.
     */
    @Override
    public ChapterPracticePresenter get() {
        return MembersInjectors.injectMembers(presenterMembersInjector, new ChapterPracticePresenter(contextProvider.get(), viewProvider.get()));
    }

}
