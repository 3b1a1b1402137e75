/*
 * Supplies the course view by returning whatever view the module was built with, which for
 * CourseFragment is the fragment itself; get rejects a null with NullPointerException while the
 * static proxy returns the module's value unchecked.
 */
package com.sytatia.shell3.course;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CourseViewFactory implements Factory<CourseContract.CourseView> {
  private final CourseComponents.CourseFragmentModule module;

  public CourseViewFactory(CourseComponents.CourseFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CourseContract.CourseView get() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CourseContract.CourseView> create(CourseComponents.CourseFragmentModule module) {
    return new CourseViewFactory(module);
  }

  /** Proxies {@link CourseComponents.CourseFragmentModule#provideView()}. */
  public static CourseContract.CourseView proxyProvideView(CourseComponents.CourseFragmentModule instance) {
    return instance.provideView();
  }
}
