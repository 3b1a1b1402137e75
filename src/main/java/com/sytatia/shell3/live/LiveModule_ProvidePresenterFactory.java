/*
 * Supplies the presenter contract by taking a LivePresenter from the given provider and passing it
 * through LiveModule.providePresenter. A null result is rejected with NullPointerException.
 */
package com.sytatia.shell3.live;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveModule_ProvidePresenterFactory implements Factory<LiveContract.AbsLivePresenter> {
  private final LiveComponentDefs.LiveModule module;

  private final Provider<LivePresenter> presenterProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise null arguments are stored and fail
   * later, in get.
   */
  public LiveModule_ProvidePresenterFactory(
      LiveComponentDefs.LiveModule module, Provider<LivePresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Casts its argument to LivePresenter, so passing any other type throws ClassCastException.
   */
  public static LiveContract.AbsLivePresenter proxyProvidePresenter(
      LiveComponentDefs.LiveModule module, Object presenter) {
    return module.providePresenter((LivePresenter) presenter);
  }

  public static Factory<LiveContract.AbsLivePresenter> create(
      LiveComponentDefs.LiveModule module, Provider<LivePresenter> presenterProvider) {
    return new LiveModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public LiveContract.AbsLivePresenter createPresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each get pulls a new value from the presenter provider; nothing is cached here.
   */
  @Override
  public LiveContract.AbsLivePresenter get() {
    return createPresenter();
  }
}
