/*
 * Supplies the AbsCommentDetailPresenter binding: get() takes a CommentDetailPresenter from
 * presenterProvider, passes it to CommentDetailModule.providePresenter and returns the result,
 * throwing NullPointerException if the module returns null. CommentDetailComponentImpl wraps the
 * factory from create() in DoubleCheck, so the module method runs once per component.
 */
package com.tellenix.page.comment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbsCommentDetailPresenterFactory implements Factory<AbsCommentDetailPresenter> {

  private final CommentDetailModule module;

  private final Provider<CommentDetailPresenter> presenterProvider;

  public AbsCommentDetailPresenterFactory(
      CommentDetailModule module, Provider<CommentDetailPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AbsCommentDetailPresenter get() {
    return provideAbsPresenter();
  }

  /**
   * Calls the module method directly with a presenter that is already built, casting it first; an
   * argument that is not a CommentDetailPresenter throws ClassCastException before the module is
   * reached.
   */
  public static AbsCommentDetailPresenter proxyProvidePresenter(
      CommentDetailModule instance, Object presenter) {
    return instance.providePresenter((CommentDetailPresenter) presenter);
  }

  public static Factory<AbsCommentDetailPresenter> create(
      CommentDetailModule module, Provider<CommentDetailPresenter> presenterProvider) {
    return new AbsCommentDetailPresenterFactory(module, presenterProvider);
  }

  /**
   * Each call asks presenterProvider for a presenter; only the DoubleCheck wrapper in the
   * component limits this to one call.
   */
  public AbsCommentDetailPresenter provideAbsPresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
