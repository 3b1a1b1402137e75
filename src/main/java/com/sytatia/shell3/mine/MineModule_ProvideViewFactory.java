/*
 * Hands out the view stored in a MineModule. Each get() returns that same view, and a null view
 * fails with NullPointerException instead of being returned.
 */
package com.sytatia.shell3.mine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MineModule_ProvideViewFactory implements Factory<MineContract.MineView> {
  private final MineFragmentComponents.MineModule mineModule;

  public MineModule_ProvideViewFactory(MineFragmentComponents.MineModule mineModule) {  
    assert mineModule != null;
    this.mineModule = mineModule;
  }

  public static Factory<MineContract.MineView> create(MineFragmentComponents.MineModule mineModule) {  
    return new MineModule_ProvideViewFactory(mineModule);
  }

  @Override
  public MineContract.MineView get() {  
    return Preconditions.checkNotNull(
        mineModule.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
