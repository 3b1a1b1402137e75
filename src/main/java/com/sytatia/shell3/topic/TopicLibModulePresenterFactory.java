/*
 * Serves requests for the abstract topic library presenter. It gets a concrete TopicLibPresenter
 * from its provider and passes it through the module's providePresenter.
 */
package com.sytatia.shell3.topic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicLibModulePresenterFactory implements Factory<TopicLibContract.AbsTopicLibPresenter> {
    private final TopicLibDagger.TopicLibModule module;
    private final Provider<TopicLibPresenter> presenterProvider;

    public TopicLibModulePresenterFactory(TopicLibDagger.TopicLibModule module, Provider<TopicLibPresenter> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public TopicLibContract.AbsTopicLibPresenter get() {
        // providePresenter returns its argument, so the result is the provider's presenter. A null
        // from the module throws NullPointerException with the given message instead of being
        // handed out.
        return Preconditions.checkNotNull(
                module.providePresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TopicLibContract.AbsTopicLibPresenter> create(
            TopicLibDagger.TopicLibModule module, Provider<TopicLibPresenter> presenterProvider) {
        return new TopicLibModulePresenterFactory(module, presenterProvider);
    }
}
