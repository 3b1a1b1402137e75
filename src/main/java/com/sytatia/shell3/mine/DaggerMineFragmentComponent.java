/*
 * Builds the object graph for the mine screen. A Builder collects an AppComponent and a
 * MineModule, build() checks that both are set, and initialize() wires the providers in dependency
 * order. App-level services (info bridge, static config, context, page navigator) are fetched from
 * the AppComponent on each get(), and a null result fails with a NullPointerException. The
 * presenter provider builds a new MinePresenter on every request and fills its fields, and
 * inject() then gives a MineFragment its presenter, navigator and info bridge.
 */
package com.sytatia.shell3.mine;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMineFragmentComponent implements MineFragmentComponents.MineFragmentComponent {
  private Provider<IAppInfoBridge> appInfoBridgeProvider;
  private Provider<IAppStaticConfig> appStaticConfigProvider;
  private MembersInjector<MinePresenter> minePresenterMembersInjector;
  private Provider<Context> contextProvider;
  private Provider<MineContract.MineView> mineViewProvider;
  private Provider<MinePresenter> minePresenterProvider;
  private Provider<IPageNavigator> pageNavigatorProvider;
  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  /**
   * Reached only through Builder.build(), which has already rejected a missing AppComponent or
   * MineModule.
   */
  private DaggerMineFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each provider is assigned before a later factory receives it. For
   * example, appInfoBridgeProvider feeds both the presenter injector and the fragment injector, so
   * moving its assignment down would hand them null.
   */
  private void initialize(final Builder builder) {  
    this.appInfoBridgeProvider = new Factory<IAppInfoBridge>() {
      // Captures the AppComponent when the component is wired, so the lookup below asks the
      // component that was passed to the Builder.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IAppInfoBridge get() {
        return Preconditions.checkNotNull(
            appComponent.getAppInfoBridge(),
            "Cannot return null from a non-@Nullable component method");
      } 
    };
    this.appStaticConfigProvider = new Factory<IAppStaticConfig>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IAppStaticConfig get() {
        return Preconditions.checkNotNull(
            appComponent.getAppStaticConfig(),
            "Cannot return null from a non-@Nullable component method");
      } 
    };
    this.minePresenterMembersInjector =
        MinePresenter_MembersInjector.create(appInfoBridgeProvider, appStaticConfigProvider);
    this.contextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            appComponent.getContext(),
            "Cannot return null from a non-@Nullable component method");
      } 
    };
    // The view comes from the MineModule given to the Builder, so every presenter built here
    // receives that same view.
    this.mineViewProvider = MineModule_ProvideViewFactory.create(builder.mineModule);
    // Not cached, so each get() constructs a new MinePresenter and injects its fields.
    this.minePresenterProvider =
        MinePresenter_Factory.create(
            minePresenterMembersInjector, contextProvider, mineViewProvider);
    this.pageNavigatorProvider = new Factory<IPageNavigator>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IPageNavigator get() {
        return Preconditions.checkNotNull(
            appComponent.getPageNavigator(),
            "Cannot return null from a non-@Nullable component method");
      } 
    };
    this.mineFragmentMembersInjector =
        MineFragment_MembersInjector.create(
            minePresenterProvider, pageNavigatorProvider, appInfoBridgeProvider);
  }

  /**
   * Each call resolves the providers again, so injecting the same fragment twice gives it a second
   * presenter.
   */
  @Override
  public void inject(MineFragment mineFragment) {
    mineFragmentMembersInjector.injectMembers(mineFragment);
  }

  public static final class Builder {
    private MineFragmentComponents.MineModule mineModule;
    private AppComponent appComponent;

    private Builder() {  
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Only null-checks the argument; the module is neither stored nor read by this component.
     */
    @Deprecated
    public Builder shellModule(ShellModule shellModule) {
      Preconditions.checkNotNull(shellModule);
      return this;
    }

    public Builder mineModule(MineFragmentComponents.MineModule mineModule) {
      this.mineModule = Preconditions.checkNotNull(mineModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing piece, with MineModule checked before
     * AppComponent.
     */
    public MineFragmentComponents.MineFragmentComponent build() {
      if (mineModule == null) {
        throw new IllegalStateException(
            MineFragmentComponents.MineModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMineFragmentComponent(this);
    }
  }
}
