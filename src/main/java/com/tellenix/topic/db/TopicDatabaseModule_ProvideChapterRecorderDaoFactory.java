/*
 * Dagger factory that builds a ChapterRecorderDao on each get() call. It resolves a Context from
 * its provider and passes it to the module's provide method. create() is the static way to build
 * the factory. The constructor asserts reject null arguments only when Java assertions are
 * enabled.
 */
package com.tellenix.topic.db;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicDatabaseModule_ProvideChapterRecorderDaoFactory
    implements Factory<ChapterRecorderDao> {
  private final TopicDatabaseModule module;
  private final Provider<Context> contextProvider;

  public TopicDatabaseModule_ProvideChapterRecorderDaoFactory(
      TopicDatabaseModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChapterRecorderDao get() {
    // A null DAO from the module fails here with this message, so it never reaches the injection
    // site.
    return Preconditions.checkNotNull(
        module.provideChapterRecorderDao(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChapterRecorderDao> create(
      TopicDatabaseModule module, Provider<Context> contextProvider) {
    return new TopicDatabaseModule_ProvideChapterRecorderDaoFactory(module, contextProvider);
  }
}
