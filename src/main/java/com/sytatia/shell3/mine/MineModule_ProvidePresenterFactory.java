/*
 * Supplies the abstract presenter by obtaining a MinePresenter from the given provider and passing
 * it through MineModule.providePresenter, which returns it unchanged. Each get() asks the provider
 * again, so an uncached provider yields a new presenter on every call.
 */
package com.sytatia.shell3.mine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineModule_ProvidePresenterFactory implements Factory<MineContract.AbsMinePresenter> {
  private final MineFragmentComponents.MineModule mineModule;
  private final Provider<MinePresenter> presenterProvider;

  public MineModule_ProvidePresenterFactory(
      MineFragmentComponents.MineModule mineModule, Provider<MinePresenter> presenterProvider) {  
    assert mineModule != null;
    this.mineModule = mineModule;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static Factory<MineContract.AbsMinePresenter> create(
      MineFragmentComponents.MineModule mineModule, Provider<MinePresenter> presenterProvider) {  
    return new MineModule_ProvidePresenterFactory(mineModule, presenterProvider);
  }

  @Override
  public MineContract.AbsMinePresenter get() {  
    // A null from the module method becomes a NullPointerException carrying this message instead
    // of a null result.
    return Preconditions.checkNotNull(
        mineModule.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
