/*
 * Supplies the live view to Dagger by asking the module for it on each get call. A null result is
 * rejected with a NullPointerException because the provides method is not marked nullable.
 */
package com.sytatia.shell3.live;

public final  class ProvideLiveContractFactory implements dagger.internal.Factory<LiveContract.LiveView> {

  private final LiveComponentDefs.LiveModule module;

  public ProvideLiveContractFactory(LiveComponentDefs.LiveModule module) {
    assert module != null;
    this.module = module;
  }

  public LiveContract.LiveView provideLiveContract() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<LiveContract.LiveView> create(LiveComponentDefs.LiveModule module) {  
    return new ProvideLiveContractFactory(module);
  }

  @Override
  public LiveContract.LiveView get() {  
    return provideLiveContract();
  }
}
