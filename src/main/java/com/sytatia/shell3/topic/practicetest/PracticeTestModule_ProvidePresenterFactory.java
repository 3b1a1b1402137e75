/*
 * Supplies the abstract presenter type. It takes a concrete presenter from presenterProvider,
 * passes it through module.providePresenter and rejects a null result. Each get asks the provider
 * again.
 */
package com.sytatia.shell3.topic.practicetest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PracticeTestModule_ProvidePresenterFactory implements Factory<PracticeTestContract.AbsPracticeTestPresenter> {
  private final PracticeTestComponents.PracticeTestModule module;

  private final Provider<PracticeTestPresenter> presenterProvider;

  public PracticeTestModule_ProvidePresenterFactory(PracticeTestComponents.PracticeTestModule module,
      Provider<PracticeTestPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PracticeTestContract.AbsPracticeTestPresenter get() {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PracticeTestContract.AbsPracticeTestPresenter> create(PracticeTestComponents.PracticeTestModule module, Provider<PracticeTestPresenter> presenterProvider) {
    return new PracticeTestModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
