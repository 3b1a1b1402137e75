/*
 * Creates a new CommentDetailPresenter on every get(): it constructs the presenter with a Context
 * and a view from the two providers, then runs the members injector on it and returns that same
 * instance. Construction comes first, so the presenter's constructor cannot use apiService or
 * appInfoBridge, which are set only afterwards.
 */
package com.tellenix.page.comment;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CommentDetailPresenterFactory implements Factory<CommentDetailPresenter> {

  private final MembersInjector<CommentDetailPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ICommentDetailView> viewProvider;

  public CommentDetailPresenterFactory(
      MembersInjector<CommentDetailPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ICommentDetailView> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public CommentDetailPresenter get() {
    return createPresenter();
  }

  public static Factory<CommentDetailPresenter> create(
      MembersInjector<CommentDetailPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ICommentDetailView> viewProvider) {
    return new CommentDetailPresenterFactory(membersInjector, contextProvider, viewProvider);
  }

  /**
   * MembersInjectors.injectMembers returns the instance it was given, once its fields are set.
   */
  public CommentDetailPresenter createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new CommentDetailPresenter(contextProvider.get(), viewProvider.get()));
  }
}
