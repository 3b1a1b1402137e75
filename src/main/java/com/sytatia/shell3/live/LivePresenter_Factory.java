/*
 * Builds a new LivePresenter on every get call. It first constructs one from the context and view
 * providers, then passes it to the members injector to fill the field-injected services, and
 * returns that same instance. Nothing is cached here, so any sharing must come from the component
 * that wraps this factory.
 */
package com.sytatia.shell3.live;

import android.content.Context;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final  class LivePresenter_Factory implements dagger.internal.Factory<LivePresenter> {

  private final dagger.MembersInjector<LivePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<LiveContract.LiveView> liveViewProvider;

  public LivePresenter_Factory(
      dagger.MembersInjector<LivePresenter> membersInjector, 
      Provider<Context> contextProvider, 
      Provider<LiveContract.LiveView> liveViewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert liveViewProvider != null;
    this.liveViewProvider = liveViewProvider;
  }

  public LivePresenter newLivePresenter() {  
    // Construction comes before field injection, so the presenter's constructor cannot yet use the
    // injected fields.
    return MembersInjectors.injectMembers(membersInjector, new LivePresenter(contextProvider.get(), liveViewProvider.get()));
  }

  public static dagger.internal.Factory<LivePresenter> create(
      dagger.MembersInjector<LivePresenter> membersInjector, 
      Provider<Context> contextProvider, 
      Provider<LiveContract.LiveView> liveViewProvider) {  
    return new LivePresenter_Factory(membersInjector, contextProvider, liveViewProvider);
  }

  @Override
  public LivePresenter get() {  
    return newLivePresenter();
  }
}
