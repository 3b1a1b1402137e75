/*
 * Supplies the abstract accurate presenter: on each get call it takes a concrete AccuratePresenter
 * from its provider and passes it through the module's providePresenter method.
 */
package com.sytatia.shell3.topic.secretyati;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccurateFragmentDi_AccurateFragmentModule_ProvidePresenterFactory
    implements Factory<AccurateContract.AbsAccuratePresenter> {
  private final AccurateFragmentDi.AccurateFragmentModule module;

  private final Provider<AccuratePresenter> presenterProvider;

  public AccurateFragmentDi_AccurateFragmentModule_ProvidePresenterFactory(
      AccurateFragmentDi.AccurateFragmentModule module,
      Provider<AccuratePresenter> presenterProvider) {
    // These asserts take effect only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AccurateContract.AbsAccuratePresenter get() {
    // checkNotNull turns a null result from providePresenter into a NullPointerException that
    // carries this message, instead of returning null to the caller.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccurateContract.AbsAccuratePresenter> create(
      AccurateFragmentDi.AccurateFragmentModule module,
      Provider<AccuratePresenter> presenterProvider) {
    return new AccurateFragmentDi_AccurateFragmentModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
