/*
 * Fills the presenter and pageNavigator fields of a CourseFragment from two providers, either both
 * at once through injectMembers or one at a time through the static helpers; it writes the fields
 * directly, so they cannot be private.
 */
package com.sytatia.shell3.course;

import com.tellenix.contract.IPageNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseFragmentMembersInjector implements MembersInjector<CourseFragment> {
    private final Provider<CoursePresenter> presenterProvider;
    private final Provider<IPageNavigator> navigatorProvider;

    public CourseFragmentMembersInjector(Provider<CoursePresenter> presenterProvider,
                                         Provider<IPageNavigator> navigatorProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public void injectMembers(CourseFragment instance) {
        // A null fragment fails fast with a NullPointerException instead of failing on the first
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so whether the same presenter comes back depends on
        // the provider's scoping.
        instance.presenter = presenterProvider.get();
        instance.pageNavigator = navigatorProvider.get();
    }

    public static MembersInjector<CourseFragment> create(
            Provider<CoursePresenter> presenterProvider,
            Provider<IPageNavigator> navigatorProvider) {
        return new CourseFragmentMembersInjector(presenterProvider, navigatorProvider);
    }

    public static void injectPresenter(
            CourseFragment instance, Provider<CoursePresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static void injectPageNavigator(
            CourseFragment instance, Provider<IPageNavigator> navigatorProvider) {
        instance.pageNavigator = navigatorProvider.get();
    }
}
