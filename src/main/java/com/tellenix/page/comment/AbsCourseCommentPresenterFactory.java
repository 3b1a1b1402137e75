/*
 * Supplies the AbsCourseCommentPresenter binding: get() takes a CourseCommentPresenter from
 * presenterProvider and passes it to CourseCommentModule.provideAbsPresenter, which returns that
 * same object. A null from the module becomes a NullPointerException. CourseCommentComponentImpl
 * memoizes this factory with DoubleCheck, so the abstract and concrete presenter are one instance
 * per component.
 */
package com.tellenix.page.comment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbsCourseCommentPresenterFactory
    implements Factory<AbsCourseCommentPresenter> {

  private final CourseCommentModule module;

  private final Provider<CourseCommentPresenter> presenterProvider;

  public AbsCourseCommentPresenterFactory(
      CourseCommentModule module, Provider<CourseCommentPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AbsCourseCommentPresenter get() {
    return provideAbsPresenter();
  }

  /**
   * Skips the provider and casts the given object; anything other than a CourseCommentPresenter
   * throws ClassCastException.
   */
  public static AbsCourseCommentPresenter proxyProvidePresenter(
      CourseCommentModule instance, Object presenter) {
    return instance.provideAbsPresenter((CourseCommentPresenter) presenter);
  }

  public static Factory<AbsCourseCommentPresenter> create(
      CourseCommentModule module, Provider<CourseCommentPresenter> presenterProvider) {
    return new AbsCourseCommentPresenterFactory(module, presenterProvider);
  }

  /**
   * Without the component's DoubleCheck wrapper, each call would build and inject a fresh
   * presenter.
   */
  public AbsCourseCommentPresenter provideAbsPresenter() {
    return Preconditions.checkNotNull(
        module.provideAbsPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
