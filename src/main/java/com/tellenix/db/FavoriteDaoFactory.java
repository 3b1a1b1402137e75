/*
 * Supplies a FavoriteDao for dependency injection by taking a FavoriteDaoImpl from the given
 * provider and passing it through TopicDaoModule.provideFavoriteDao.
 */
package com.tellenix.db;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoriteDaoFactory implements Factory<FavoriteDao> {
  private final TopicDaoModule module;
  private final Provider<FavoriteDaoImpl> provider;

  /**
   * These asserts check for null only when assertions are enabled at run time.
   */
  public FavoriteDaoFactory(TopicDaoModule module, Provider<FavoriteDaoImpl> provider) { 
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public FavoriteDao get() {
    // Asks the provider again on every call, so whether callers share one instance depends on that
    // provider; a null from the module method is rejected with the given message.
    return Preconditions.checkNotNull(module.provideFavoriteDao(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The argument is cast to FavoriteDaoImpl, so any other type fails with ClassCastException.
   */
  public static FavoriteDao proxyProvideFavoriteDao(TopicDaoModule instance, Object provider) {
    return instance.provideFavoriteDao((FavoriteDaoImpl) provider);
  }

  public static Factory<FavoriteDao> create(TopicDaoModule module, Provider<FavoriteDaoImpl> provider) {
    return new FavoriteDaoFactory(module, provider);
  }
}
