/*
 * Adapts CommentApiModule.provideApiService to a Provider. Each get() takes a Retrofit.Builder
 * from retrofitBuilderProvider and asks the module to build a CommentApi, so every call builds a
 * new Retrofit instance and API object, because nothing here caches. A null from the module
 * becomes a NullPointerException.
 */
package com.tellenix.page.comment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CommentApiServiceFactory implements Factory<CommentApi> {

  private final CommentApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public CommentApiServiceFactory(
      CommentApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    assert module != null;
    this.module = module;
    assert retrofitBuilderProvider != null;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public CommentApi get() {
    return provideApiService();
  }

  /**
   * Uses the given builder as is, with no provider lookup and no null check on the result.
   */
  public static CommentApi proxyProvideApiService(
      CommentApiModule instance, Retrofit.Builder builder) {
    return instance.provideApiService(builder);
  }

  public static Factory<CommentApi> create(
      CommentApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new CommentApiServiceFactory(module, retrofitBuilderProvider);
  }

  public CommentApi provideApiService() {
    return Preconditions.checkNotNull(
        module.provideApiService(retrofitBuilderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
