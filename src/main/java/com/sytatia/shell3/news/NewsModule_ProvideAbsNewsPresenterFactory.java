/*
 * Produces the abstract news presenter by taking a NewsPresenter from its provider and passing it
 * through the module's providePresenter.
 */
package com.sytatia.shell3.news;

import com.sytatia.shell3.news.NewsDaggerComponents.NewsModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsModule_ProvideAbsNewsPresenterFactory implements Factory<NewsContract.AbsNewsPresenter> {
  private final NewsModule module;

  private final Provider<NewsPresenter> presenterProvider;

  public NewsModule_ProvideAbsNewsPresenterFactory(
      NewsModule module, Provider<NewsPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public NewsContract.AbsNewsPresenter get() {
    // checkNotNull throws NullPointerException with this message on a null result. Since
    // providePresenter returns its argument, this fires only if the presenter provider yields
    // null.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewsContract.AbsNewsPresenter> create(
      NewsModule module, Provider<NewsPresenter> presenterProvider) {
    return new NewsModule_ProvideAbsNewsPresenterFactory(module, presenterProvider);
  }

  /**
   * Calls the module directly with a ready presenter, skipping both the provider and the null
   * check.
   */
  public static NewsContract.AbsNewsPresenter proxyProvideAbsNewsPresenter(
      NewsModule instance, NewsPresenter presenter) {
    return instance.providePresenter(presenter);
  }
}
