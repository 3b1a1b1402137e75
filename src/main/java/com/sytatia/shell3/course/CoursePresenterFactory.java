/*
 * Supplies the abstract course presenter by taking a CoursePresenter from its provider and passing
 * it through the module's providePresenter, which returns it unchanged; the static proxy does the
 * same step without a provider or null check.
 */
package com.sytatia.shell3.course;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursePresenterFactory  implements Factory<CourseContract.AbsCoursePresenter> {
    private final CourseComponents.CourseFragmentModule module;
    /**
     * Builds the concrete presenter; get asks it again on every call, so any reuse depends on how
     * this provider is scoped.
     */
    private final Provider<CoursePresenter> presenterProvider;

    public CoursePresenterFactory(CourseComponents.CourseFragmentModule module,
                                  Provider<CoursePresenter> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public CourseContract.AbsCoursePresenter get() {
        // A null result throws NullPointerException with the given message, since the provides
        // method is not marked nullable.
        return Preconditions.checkNotNull(
            module.providePresenter(presenterProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CourseContract.AbsCoursePresenter> create(
            CourseComponents.CourseFragmentModule module,
            Provider<CoursePresenter> presenterProvider) {
        return new CoursePresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link CourseComponents.CourseFragmentModule#providePresenter(CoursePresenter)}. */
    public static CourseContract.AbsCoursePresenter proxyProvidePresenter(
            CourseComponents.CourseFragmentModule module, CoursePresenter presenter) {
        return module.providePresenter(presenter);
    }
}
