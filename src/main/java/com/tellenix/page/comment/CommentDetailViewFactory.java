/*
 * Exposes CommentDetailModule.provideView() as a provider of ICommentDetailView, turning a null
 * from the module into a NullPointerException. Nothing is cached, so each get() calls the module
 * again.
 */
package com.tellenix.page.comment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommentDetailViewFactory implements Factory<ICommentDetailView> {

  private final CommentDetailModule module;

  public CommentDetailViewFactory(CommentDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ICommentDetailView get() {
    return provideView();
  }

  public static Factory<ICommentDetailView> create(CommentDetailModule module) {
    return new CommentDetailViewFactory(module);
  }

  /**
   * Returns whatever the module gives, null included.
   */
  public static ICommentDetailView proxyProvideView(CommentDetailModule instance) {
    return instance.provideView();
  }

  public ICommentDetailView provideView() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
