/*
 * Implements the practice-test fragment component by building a chain of providers once, at
 * construction, and using them to fill a PracticeTestFragment's injected fields. The Builder
 * collects an AppComponent and a PracticeTestModule. initialize then wraps four AppComponent
 * getters in null-checking factories, builds the presenter from its constructor inputs plus member
 * injection, and finally creates the fragment members injector. inject only runs that injector, so
 * the fields come from whatever the providers return at that moment.
 */
package com.sytatia.shell3.topic.practicetest;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPracticeTestFragmentComponent implements PracticeTestComponents.PracticeTestFragmentComponent {
  private Provider<ITopicDataBridge> topicDataBridgeProvider;

  private Provider<IAppInfoBridge> appInfoBridgeProvider;

  private MembersInjector<PracticeTestPresenter> presenterFactory;

  private Provider<Context> contextProvider;

  private Provider<PracticeTestContract.PracticeTestView> viewProvider;

  private Provider<PracticeTestPresenter> presenterProvider;

  private Provider<IPageNavigator> pageNavigatorProvider;

  private MembersInjector<PracticeTestFragment> practiceTestFragmentMembersInjector;

  private DaggerPracticeTestFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments matters: presenterFactory needs the topic and app-info
   * providers, presenterProvider needs presenterFactory, contextProvider and viewProvider, and the
   * fragment injector needs presenterProvider. Moving a line above its inputs would hand a null
   * provider to the next step.
   */
  private void initialize(final Builder builder) {
    // Each anonymous factory copies builder.appComponent into its own field when created. It
    // checks the getter's return value only inside get(), so a null bridge fails with
    // NullPointerException at injection time, not at build time.
    this.topicDataBridgeProvider = new Factory<ITopicDataBridge>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ITopicDataBridge get() {
        return Preconditions.checkNotNull(appComponent.getTopicDataBridge(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.appInfoBridgeProvider = new Factory<IAppInfoBridge>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IAppInfoBridge get() {
        return Preconditions.checkNotNull(appComponent.getAppInfoBridge(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // After the presenter is constructed, its topicDataBridge and appInfoBridge fields are filled
    // by member injection.
    this.presenterFactory = PracticeTestPresenter_MembersInjector.create(topicDataBridgeProvider, appInfoBridgeProvider);
    this.contextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The view supplied to the presenter is whatever the fragment passed into PracticeTestModule,
    // which is the fragment itself.
    this.viewProvider = PracticeTestModule_ProvideViewFactory.create(builder.module);
    this.presenterProvider = PracticeTestPresenter_Factory.create(presenterFactory, contextProvider, viewProvider);
    this.pageNavigatorProvider = new Factory<IPageNavigator>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IPageNavigator get() {
        return Preconditions.checkNotNull(appComponent.getPageNavigator(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // appInfoBridgeProvider is shared between the presenter's and the fragment's injectors, so
    // both get their bridge from the same AppComponent getter.
    this.practiceTestFragmentMembersInjector = PracticeTestFragment_MembersInjector.create(presenterProvider, appInfoBridgeProvider, pageNavigatorProvider);
  }

  @Override
  public void inject(PracticeTestFragment fragment) {
    practiceTestFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private PracticeTestComponents.PracticeTestModule module;

    private Builder() {
    }

    /**
     * build checks the module before the AppComponent. If both are missing, the error names the
     * module.
     */
    public PracticeTestComponents.PracticeTestFragmentComponent build() {
      if (module == null) {
        throw new IllegalStateException(PracticeTestComponents.PracticeTestModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPracticeTestFragmentComponent(this);
    }

    /**
     * Rejects null but keeps nothing, so ShellModule contributes no bindings to this component.
     */
    @Deprecated
    public Builder shellModule(ShellModule shellModule) {
      Preconditions.checkNotNull(shellModule);
      return this;
    }

    /**
     * Null is rejected at once, so build's own null check only catches a setter that was never
     * called.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder practiceTestModule(PracticeTestComponents.PracticeTestModule practiceTestModule) {
      this.module = Preconditions.checkNotNull(practiceTestModule);
      return this;
    }
  }
}
