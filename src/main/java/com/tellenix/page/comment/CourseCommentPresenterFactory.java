/*
 * Creates a new CourseCommentPresenter on every get(): it constructs the presenter from a Context
 * and a view taken from the providers, then runs the members injector on it and returns the same
 * instance. The injected fields are therefore still null while the constructor runs. In the
 * component this factory is reached only through the memoized abstract-presenter provider, so it
 * runs once per component.
 */
package com.tellenix.page.comment;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CourseCommentPresenterFactory implements Factory<CourseCommentPresenter> {

  private final MembersInjector<CourseCommentPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ICourseCommentView> viewProvider;

  public CourseCommentPresenterFactory(
      MembersInjector<CourseCommentPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ICourseCommentView> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CourseCommentPresenter get() {
    return createPresenter();
  }

  public static Factory<CourseCommentPresenter> create(
      MembersInjector<CourseCommentPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ICourseCommentView> viewProvider) {
    return new CourseCommentPresenterFactory(membersInjector, contextProvider, viewProvider);
  }

  /**
   * injectMembers sets the presenter's fields and returns the object it received.
   */
  public CourseCommentPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new CourseCommentPresenter(contextProvider.get(), viewProvider.get()));
  }
}
