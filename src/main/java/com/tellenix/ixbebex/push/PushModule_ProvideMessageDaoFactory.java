/*
 * Supplies MessageDao by calling PushModule.provideMessageDao with a context taken from the
 * provider on each get, and keeps no instance of its own. A null DAO from the module is rejected
 * by Preconditions.checkNotNull, and create is a static shortcut for the constructor.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushModule_ProvideMessageDaoFactory implements Factory<MessageDao> {
  private final PushModule module;

  private final Provider<Context> contextProvider;

  public PushModule_ProvideMessageDaoFactory(PushModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageDao get() {
    return Preconditions.checkNotNull(
        module.provideMessageDao(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageDao> create(PushModule module, Provider<Context> contextProvider) {
    return new PushModule_ProvideMessageDaoFactory(module, contextProvider);
  }
}
