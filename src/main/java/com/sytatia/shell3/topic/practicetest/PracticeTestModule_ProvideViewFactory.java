/*
 * Supplies the PracticeTestView stored in the module. The component uses it as the view input when
 * constructing the presenter. get fails with NullPointerException if the module was built with a
 * null view.
 */
package com.sytatia.shell3.topic.practicetest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PracticeTestModule_ProvideViewFactory implements Factory<PracticeTestContract.PracticeTestView> {
  private final PracticeTestComponents.PracticeTestModule module;

  public PracticeTestModule_ProvideViewFactory(PracticeTestComponents.PracticeTestModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PracticeTestContract.PracticeTestView get() {
    return Preconditions.checkNotNull(
        module.provideView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PracticeTestContract.PracticeTestView> create(PracticeTestComponents.PracticeTestModule module) {
    return new PracticeTestModule_ProvideViewFactory(module);
  }
}
