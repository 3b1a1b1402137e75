/*
 * Sets a NewsFragment's presenter and page navigator fields from two providers. injectMembers sets
 * both, presenter first, after rejecting a null fragment. The static injectPresenter and
 * injectPageNavigator helpers each set one field and skip that null check.
 */
package com.sytatia.shell3.news;

import com.tellenix.contract.IPageNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<NewsContract.AbsNewsPresenter> presenterProvider;

  private final Provider<IPageNavigator> pageNavigatorProvider;

  /**
   * These asserts run only when JVM assertions are enabled; otherwise a null provider surfaces
   * later as a NullPointerException at get.
   */
  public NewsFragment_MembersInjector(
      Provider<NewsContract.AbsNewsPresenter> presenterProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert pageNavigatorProvider != null;
    this.pageNavigatorProvider = pageNavigatorProvider;
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    // Fails with a clear message instead of a bare NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every call, so whether two fragments share a presenter
    // depends on whether that provider caches.
    instance.presenter = presenterProvider.get();
    instance.pageNavigator = pageNavigatorProvider.get();
  }

  public static MembersInjector<NewsFragment> create(
      Provider<NewsContract.AbsNewsPresenter> presenterProvider,
      Provider<IPageNavigator> pageNavigatorProvider) {
    return new NewsFragment_MembersInjector(presenterProvider, pageNavigatorProvider);
  }

  /**
   * Calls get on the provider each time and does not check the fragment for null.
   */
  public static void injectPresenter(
      NewsFragment instance, Provider<NewsContract.AbsNewsPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectPageNavigator(
      NewsFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
    instance.pageNavigator = pageNavigatorProvider.get();
  }
}
