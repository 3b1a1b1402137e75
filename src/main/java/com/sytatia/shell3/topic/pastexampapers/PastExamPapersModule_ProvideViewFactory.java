/*
 * Supplies the view held by the module. get() returns the same view reference on every call,
 * because the module keeps exactly one. It throws NullPointerException if the module was built
 * with a null view.
 */
package com.sytatia.shell3.topic.pastexampapers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PastExamPapersModule_ProvideViewFactory implements Factory<PastExamPapersContract.PastExamPapersView> {
  private final PastExamPapersComponents.PastExamPapersModule module;

  public PastExamPapersModule_ProvideViewFactory(PastExamPapersComponents.PastExamPapersModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PastExamPapersContract.PastExamPapersView get() {
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PastExamPapersContract.PastExamPapersView> create(PastExamPapersComponents.PastExamPapersModule module) {
    return new PastExamPapersModule_ProvideViewFactory(module);
  }
}
