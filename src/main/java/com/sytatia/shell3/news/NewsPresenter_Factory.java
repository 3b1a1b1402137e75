/*
 * Builds a new NewsPresenter on every get: the constructor receives the context and view, then the
 * members injector fills the remaining fields.
 */
package com.sytatia.shell3.news;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NewsPresenter_Factory implements Factory<NewsPresenter> {
  private final MembersInjector<NewsPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<NewsContract.NewsView> viewProvider;

  public NewsPresenter_Factory(
      MembersInjector<NewsPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<NewsContract.NewsView> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public NewsPresenter get() {
    // Construction comes before injection, so the presenter's constructor cannot use the bridge or
    // API service fields. MembersInjectors.injectMembers returns the same instance once its fields
    // are set.
    return MembersInjectors.injectMembers(
        membersInjector, new NewsPresenter(contextProvider.get(), viewProvider.get()));
  }

  public static Factory<NewsPresenter> create(
      MembersInjector<NewsPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<NewsContract.NewsView> viewProvider) {
    return new NewsPresenter_Factory(membersInjector, contextProvider, viewProvider);
  }
}
