/*
 * Builds a new TopicLibPresenter on every get(). The context and view come from their providers
 * and go to the constructor, and the members injector then fills the presenter's fields. Any
 * sharing of the presenter comes from the scoped binding in the module, not from this factory.
 */
package com.sytatia.shell3.topic;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TopicLibPresenterFactory implements Factory<TopicLibPresenter> {
    private final MembersInjector<TopicLibPresenter> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<TopicLibContract.ITopicLibView> viewProvider;

    public TopicLibPresenterFactory(
            MembersInjector<TopicLibPresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<TopicLibContract.ITopicLibView> viewProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public TopicLibPresenter get() {
        // Construction happens before field injection. The constructor can use only the context
        // and view, because the injected fields are still unset while it runs.
        // MembersInjectors.injectMembers returns the same instance after filling it.
        return MembersInjectors.injectMembers(
                membersInjector, new TopicLibPresenter(contextProvider.get(), viewProvider.get()));
    }

    public static Factory<TopicLibPresenter> create(
            MembersInjector<TopicLibPresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<TopicLibContract.ITopicLibView> viewProvider) {
        return new TopicLibPresenterFactory(membersInjector, contextProvider, viewProvider);
    }
}
