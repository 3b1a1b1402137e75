/*
 * Creates a CoursePresenter each time get() is called. It builds the presenter with a Context and
 * a CourseView from the two providers, then applies field injection through the members injector
 * and returns the injected instance. Nothing is cached here, so every call yields a new presenter.
 */
package com.sytatia.shell3.course;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CoursePresenter_Factory implements Factory<CoursePresenter> {
    private final MembersInjector<CoursePresenter> membersInjector;

    private final Provider<Context> contextProvider;

    private final Provider<CourseContract.CourseView> contractViewProvider;

    public CoursePresenter_Factory(MembersInjector<CoursePresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<CourseContract.CourseView> contractViewProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored and fails later, in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert contractViewProvider != null;
        this.contractViewProvider = contractViewProvider;
    }

    @Override
    public CoursePresenter get() {
        return MembersInjectors.injectMembers(
                membersInjector,
                new CoursePresenter(contextProvider.get(), contractViewProvider.get()));
    }

    public static Factory<CoursePresenter> create(MembersInjector<CoursePresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<CourseContract.CourseView> contractViewProvider) {
        return new CoursePresenter_Factory(membersInjector, contextProvider, contractViewProvider);
    }
}
