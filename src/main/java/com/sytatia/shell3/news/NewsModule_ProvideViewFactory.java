/*
 * Supplies the view held by one NewsModule on each get, rejecting a null result.
 */
package com.sytatia.shell3.news;

import com.sytatia.shell3.news.NewsDaggerComponents.NewsModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewsModule_ProvideViewFactory implements Factory<NewsContract.NewsView> {
  private final NewsModule module;

  public NewsModule_ProvideViewFactory(NewsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NewsContract.NewsView get() {
    // The module's constructor already rejects a null view, so this check guards only a changed
    // provideView.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewsContract.NewsView> create(NewsModule module) {
    return new NewsModule_ProvideViewFactory(module);
  }

  /**
   * Skips the null check that get performs.
   */
  public static NewsContract.NewsView proxyProvideView(NewsModule instance) {
    return instance.provideView();
  }
}
