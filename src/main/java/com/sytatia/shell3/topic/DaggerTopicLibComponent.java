/*
 * Builds the object graph that fills a TopicLibFragment's injected fields. Each dependency taken
 * from the app-wide AppComponent is wrapped in a Factory that asks the component again on every
 * get() and rejects null. The two API services are built from the ShellModule and the shared
 * Retrofit.Builder and then cached. initialize wires the providers in dependency order, so the
 * presenter provider combines a constructor factory (context plus the view from TopicLibModule)
 * with a members injector for its four service fields. Callers go through Builder and then call
 * injectMembers on the fragment.
 */
package com.sytatia.shell3.topic;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;
import com.tellenix.shell_basic.ShellModule_ProvideMobileApiServiceFactory;
import com.tellenix.shell_basic.ShellModule_ProvideShellApiServiceFactory;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger component that injects {@link TopicLibFragment}.
 */
public final class DaggerTopicLibComponent implements TopicLibDagger.TopicLibComponent {
  private Provider<Context> contextProvider;

  private Provider<IAppInfoBridge> appInfoBridgeProvider;

  private Provider<ITopicDataBridge> topicDataBridgeProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Wrapped in DoubleCheck below, so the first get() creates the service and later calls on this
   * component return that same instance.
   */
  private Provider<IESApiService> shellApiServiceProvider;

  private Provider<IESMobileApiService> mobileApiServiceProvider;

  private MembersInjector<TopicLibPresenter>
      topicLibPresenterMembersInjector;

  private Provider<TopicLibContract.ITopicLibView> topicLibViewProvider;

  /**
   * Unlike the two API services, this provider is not wrapped in DoubleCheck here.
   */
  private Provider<TopicLibPresenter> topicLibPresenterProvider;

  private Provider<IPageNavigator> pageNavigatorProvider;

  private MembersInjector<TopicLibFragment>
      topicLibFragmentMembersInjector;

  private DaggerTopicLibComponent(Builder builder) {
    // Only checked when assertions are enabled; the constructor is private and reached only from
    // Builder.build, which has already validated the builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each AppComponent-backed factory copies builder.appComponent into its own field when
    // initialize runs. A null returned from the component fails at get() time with a
    // NullPointerException carrying this message, not when the component is built.
    this.appInfoBridgeProvider = new Factory<IAppInfoBridge>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IAppInfoBridge get() {
        return Preconditions.checkNotNull(
            appComponent.getAppInfoBridge(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.retrofitBuilderProvider = new Factory<Retrofit.Builder>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Retrofit.Builder get() {
        return Preconditions.checkNotNull(
            appComponent.getRetrofitBuilder(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // retrofitBuilderProvider must be assigned before this line because the module factory
    // receives the provider object itself; if it were still null here, the service could never be
    // built.
    this.shellApiServiceProvider = dagger.internal.DoubleCheck.provider(
        ShellModule_ProvideShellApiServiceFactory.create(builder.shellModule, retrofitBuilderProvider));

    this.topicDataBridgeProvider = new Factory<ITopicDataBridge>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ITopicDataBridge get() {
        return Preconditions.checkNotNull(
            appComponent.getTopicDataBridge(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Shares the same Retrofit.Builder provider as the shell API service, and is cached the same
    // way.
    this.mobileApiServiceProvider = dagger.internal.DoubleCheck.provider(
        ShellModule_ProvideMobileApiServiceFactory.create(builder.shellModule, retrofitBuilderProvider));

    // Receives providers rather than instances, so the services are resolved only when a presenter
    // is injected; all four providers must already be assigned, which is why this step comes after
    // them.
    this.topicLibPresenterMembersInjector =
        TopicLibPresenterMembersInjector.create(
            appInfoBridgeProvider,
            shellApiServiceProvider,
            topicDataBridgeProvider,
            mobileApiServiceProvider);

    this.contextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The view comes from the module passed to the builder, which TopicLibFragment constructs with
    // itself.
    this.topicLibViewProvider = TopicLibModuleViewFactory.create(builder.topicLibModule);

    this.topicLibPresenterProvider =
        TopicLibPresenterFactory.create(
            topicLibPresenterMembersInjector, contextProvider, topicLibViewProvider);

    this.pageNavigatorProvider = new Factory<IPageNavigator>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IPageNavigator get() {
        return Preconditions.checkNotNull(
            appComponent.getPageNavigator(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Last step, since it depends on both the presenter provider and the navigator provider set
    // just above.
    this.topicLibFragmentMembersInjector =
        TopicLibFragmentMembersInjector.create(topicLibPresenterProvider, pageNavigatorProvider);
  }

  @Override
  public void injectMembers(TopicLibFragment fragment) {
    // Sets the fragment's presenter and pageNavigator fields; TopicLibFragment calls this from
    // onCreatePresenter and then returns the injected presenter.
    topicLibFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ShellModule shellModule;

    private TopicLibDagger.TopicLibModule topicLibModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      // Each setter rejects null at once with a NullPointerException, so a null never reaches the
      // checks in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder shellModule(ShellModule shellModule) {
      this.shellModule = Preconditions.checkNotNull(shellModule);
      return this;
    }

    public Builder topicLibModule(TopicLibDagger.TopicLibModule topicLibModule) {
      this.topicLibModule = Preconditions.checkNotNull(topicLibModule);
      return this;
    }

    /**
     * ShellModule is optional and default-constructed when absent; a missing TopicLibModule or
     * AppComponent throws IllegalStateException whose message is that class's canonical name
     * followed by "must be set".
     */
    public TopicLibDagger.TopicLibComponent build() {
      if (this.shellModule == null) {
        this.shellModule = new ShellModule();
      }
      if (this.topicLibModule == null) {
        throw new IllegalStateException(TopicLibDagger.TopicLibModule.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTopicLibComponent(this);
    }
  }
}
