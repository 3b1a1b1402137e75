/*
 * Assembles the objects a PowerUpFragment needs from a PowerUpModule and an AppComponent. The
 * Builder demands both before build. initialize then creates providers in dependency order: the
 * app info bridge and API feed the presenter's field injector, the context and view feed the
 * presenter factory, DoubleCheck caches that presenter, and the cached presenter plus the page
 * navigator feed the fragment injector. inject only runs that last injector, so nothing is created
 * until a fragment is injected.
 */
package com.tellenix.page.powerup;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.MobileUserApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PowerUpComponent implements PowerUpComponent2 {
  private Provider<IAppInfoBridge> appInfoBridgeProvider;

  private Provider<MobileUserApiService> apiProvider;

  private dagger.MembersInjector<PowerUpPresenter> presenterMembersInjector;

  private Provider<PowerUpPresenter> presenterProvider;

  private Provider<Context> contextProvider;

  private Provider<PowerUpView> viewProvider;

  private Provider<AbsPowerUpPresenter> absPresenterProvider;

  private Provider<IPageNavigator> pageNavigatorProvider;

  private dagger.MembersInjector<PowerUpFragment> fragmentMembersInjector;

  private PowerUpComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each AppComponent-backed factory reads builder.appComponent once, at initialize time, and
    // asks it again on every get; a null answer throws NullPointerException with the message
    // given.
    this.appInfoBridgeProvider =
        new dagger.internal.Factory<IAppInfoBridge>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IAppInfoBridge get() {
            return Preconditions.checkNotNull(
                appComponent.getAppInfoBridge(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.apiProvider = PowerUpModule_ProvideApiFactory.createFactory(builder.module);
    // Each provider must be assigned before it is passed on here, so reordering these assignments
    // would hand null providers to the factories.
    this.presenterMembersInjector =
        PowerUpPresenter_MembersInjector.create(
            appInfoBridgeProvider, apiProvider);
    this.contextProvider =
        new dagger.internal.Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.viewProvider = PowerUpModule_ProvideViewFactory.createFactory(builder.module);
    this.presenterProvider = PowerUpPresenter_Factory.create(presenterMembersInjector, contextProvider, viewProvider);
    // DoubleCheck returns the first presenter it builds for every later get, so every fragment
    // injected through one component shares one presenter; without it each injection would
    // construct a fresh PowerUpPresenter.
    this.absPresenterProvider =
        dagger.internal.DoubleCheck.provider(
            PowerUpModule_ProvidePresenterFactory.createFactory(builder.module, presenterProvider));
    this.pageNavigatorProvider =
        new dagger.internal.Factory<IPageNavigator>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IPageNavigator get() {
            return Preconditions.checkNotNull(
                appComponent.getPageNavigator(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.fragmentMembersInjector =
        PowerUpFragment_MembersInjector.create(absPresenterProvider, pageNavigatorProvider);
  }

  @Override
  public void inject(PowerUpFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private PowerUpModule module;

    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder powerUpModule(PowerUpModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Both setters reject null with NullPointerException, and build throws IllegalStateException
     * naming whichever of the module or app component was never set, checking the module first.
     */
    public PowerUpComponent2 build() {
      if (module == null) {
        throw new IllegalStateException(PowerUpModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PowerUpComponent(this);
    }
  }
}
