/*
 * Supplies the presenter under its abstract contract type. get() pulls a concrete presenter from
 * the given provider and passes it through the module's providePresenter(), which returns it
 * unchanged. Every get() asks the provider again, so whether instances are shared depends on that
 * provider. A null result throws NullPointerException.
 */
package com.sytatia.shell3.topic.pastexampapers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PastExamPapersModule_ProvidePresenterFactory implements Factory<PastExamPapersContract.AbsPastExamPapersPresenter> {
  private final PastExamPapersComponents.PastExamPapersModule module;
  private final Provider<PastExamPapersPresenter> presenterProvider;

  /**
   * The asserts only check when assertions are enabled; otherwise null arguments surface at the
   * first get().
   */
  public PastExamPapersModule_ProvidePresenterFactory(
      PastExamPapersComponents.PastExamPapersModule module, Provider<PastExamPapersPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PastExamPapersContract.AbsPastExamPapersPresenter get() {
    // The provider runs before the module method, so a failure building the presenter comes from
    // presenterProvider, not from the module.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PastExamPapersContract.AbsPastExamPapersPresenter> create(
      PastExamPapersComponents.PastExamPapersModule module, Provider<PastExamPapersPresenter> presenterProvider) {
    return new PastExamPapersModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
