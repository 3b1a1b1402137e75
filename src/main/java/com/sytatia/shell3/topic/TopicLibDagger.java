/*
 * Wires the topic library screen into Dagger. The component uses fragment scope, takes app-wide
 * bindings from AppComponent and ShellModule, and fills a TopicLibFragment's fields. The module
 * holds the view passed to its constructor and offers it as ITopicLibView. It also binds the
 * abstract presenter type to the concrete TopicLibPresenter.
 */
package com.sytatia.shell3.topic;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public interface TopicLibDagger {

    @FragmentScope
    @Component(modules = TopicLibModule.class, dependencies = AppComponent.class)
    interface TopicLibComponent {
        void injectMembers(TopicLibFragment fragment);
    }

    @Module(includes = ShellModule.class)
    class TopicLibModule {

        private final TopicLibContract.ITopicLibView view;

        public TopicLibModule(TopicLibContract.ITopicLibView view) {
            this.view = view;
        }

        @Provides
        @FragmentScope
        public TopicLibContract.AbsTopicLibPresenter providePresenter(TopicLibPresenter presenter) {
            return presenter;
        }

        @Provides
        public TopicLibContract.ITopicLibView provideView() {
            return view;
        }

    }
}
