/*
 * Serves the topic library view by asking the module on each get(). The module returns the view it
 * was built with, so every call yields that single view. A null view throws NullPointerException
 * with the given message.
 */
package com.sytatia.shell3.topic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicLibModuleViewFactory implements Factory<TopicLibContract.ITopicLibView> {
    private final TopicLibDagger.TopicLibModule module;

    public TopicLibModuleViewFactory(TopicLibDagger.TopicLibModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public TopicLibContract.ITopicLibView get() {
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TopicLibContract.ITopicLibView> create(TopicLibDagger.TopicLibModule module) {
        return new TopicLibModuleViewFactory(module);
    }

}
