/*
 * Supplies AppMessageApiService by calling PushModule.getMessageService with a context taken from
 * the provider on each get, and caches nothing itself. A null result from the module is rejected
 * by Preconditions.checkNotNull with the given message.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushModule_GetMessageServiceFactory implements Factory<AppMessageApiService> {
  private final PushModule module;

  private final Provider<Context> contextProvider;

  public PushModule_GetMessageServiceFactory(PushModule module, Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored and
    // fail later, inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppMessageApiService get() {
    return Preconditions.checkNotNull(
        module.getMessageService(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppMessageApiService> create(PushModule module, Provider<Context> contextProvider) {
    return new PushModule_GetMessageServiceFactory(module, contextProvider);
  }
}
