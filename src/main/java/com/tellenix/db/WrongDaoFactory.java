/*
 * Supplies a TopicWrongDao for dependency injection by taking a WrongTopicOperator from the
 * provider and passing it through TopicDaoModule.provideWrongDao.
 */
package com.tellenix.db;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WrongDaoFactory implements Factory<TopicWrongDao> {
  private final TopicDaoModule module;
  private final Provider<WrongTopicOperator> provider;

  /**
   * These asserts check for null only when assertions are enabled at run time.
   */
  public WrongDaoFactory(TopicDaoModule module, Provider<WrongTopicOperator> provider) { 
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override 
  public TopicWrongDao get() {
    // Queries the provider on each call; a null from the module method is rejected with the given
    // message.
    return Preconditions.checkNotNull(module.provideWrongDao(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The argument is cast to WrongTopicOperator, so any other type fails with ClassCastException.
   */
  public static TopicWrongDao proxyProvideWrongDao(TopicDaoModule instance, Object provider) {
    return instance.provideWrongDao((WrongTopicOperator) provider);
  }

  public static Factory<TopicWrongDao> create(TopicDaoModule module, Provider<WrongTopicOperator> provider) {
    return new WrongDaoFactory(module, provider);
  }
}
