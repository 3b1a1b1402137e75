/*
 * Exposes CourseCommentModule.provideView() as a provider of ICourseCommentView, rejecting a null
 * view with NullPointerException. Nothing is cached, so each get() asks the module again and
 * returns the view it was built with.
 */
package com.tellenix.page.comment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CourseCommentViewFactory implements Factory<ICourseCommentView> {

  private final CourseCommentModule module;

  public CourseCommentViewFactory(CourseCommentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ICourseCommentView get() {
    return provideView();
  }

  public static Factory<ICourseCommentView> create(CourseCommentModule module) {
    return new CourseCommentViewFactory(module);
  }

  /**
   * Returns the module's view directly, with no null check.
   */
  public static ICourseCommentView proxyProvideView(CourseCommentModule instance) {
    return instance.provideView();
  }

  public ICourseCommentView provideView() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
