/*
 * Creates a MinePresenter from a context and a view, then runs the members injector on it before
 * returning it. Callers therefore receive a presenter whose info bridge and static config are
 * already set. Nothing is cached: each get() calls the constructor again and asks both providers
 * anew.
 */
package com.sytatia.shell3.mine;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final MembersInjector<MinePresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MineContract.MineView> viewProvider;

  public MinePresenter_Factory(
      MembersInjector<MinePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<MineContract.MineView> viewProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  public static Factory<MinePresenter> create(
      MembersInjector<MinePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<MineContract.MineView> viewProvider) {  
    return new MinePresenter_Factory(membersInjector, contextProvider, viewProvider);
  }

  @Override
  public MinePresenter get() {  
    // Construction comes first and field injection second, so code in the constructor cannot use
    // the injected fields.
    return MembersInjectors.injectMembers(
        membersInjector, new MinePresenter(contextProvider.get(), viewProvider.get()));
  }
}
