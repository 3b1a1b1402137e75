/*
 * Declares the dependency-injection setup for the course screen: a fragment-scoped component that
 * takes bindings from AppComponent and injects a CourseFragment, and a module that hands out the
 * view it was built with and binds the abstract presenter to CoursePresenter.
 */
package com.sytatia.shell3.course;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public interface CourseComponents {
    /**
     * 课程页面
     */
    @FragmentScope
    @Component(modules = {CourseFragmentModule.class}, dependencies = AppComponent.class)

    interface CourseFragmentComponent {
        /**
         * 课程页面注入
         */
        void injectFragment(CourseFragment fragment);
    }

    /**
     * 课程页面模块
     */
    @Module(includes = ShellModule.class)
    class CourseFragmentModule {
        /**
         * The view instance given at construction; provideView returns this same object on every
         * request.
         */
        final CourseContract.CourseView view;

        public CourseFragmentModule(CourseContract.CourseView view) {
            this.view = view;
        }

        @Provides
        @FragmentScope
        CourseContract.AbsCoursePresenter providePresenter(CoursePresenter presenter) {
            return presenter;
        }

        @Provides
        CourseContract.CourseView provideView() {
            return view;
        }
    }
}
