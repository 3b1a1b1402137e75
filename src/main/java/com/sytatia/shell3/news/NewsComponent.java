/*
 * Wires the news fragment's dependencies: initialize builds one provider per dependency, and
 * inject uses the last one built to set the fragment's presenter and page navigator. Context, app
 * info bridge, Retrofit builder and page navigator are read from the AppComponent on each get,
 * which fails if it returns null. The API service, view and abstract presenter are wrapped in
 * DoubleCheck, so each is created once per component and then reused. NewsPresenter gets its
 * bridge and API service injected after construction.
 */
package com.sytatia.shell3.news;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;
import com.tellenix.shell_basic.ShellModule_ProvideShellApiServiceFactory;
import com.tellenix.shell_basic.remote.IESApiService;
import com.sytatia.shell3.news.NewsDaggerComponents.NewsFragmentComponent;
import com.sytatia.shell3.news.NewsDaggerComponents.NewsModule;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NewsComponent implements NewsFragmentComponent {
  private Provider<Context> contextProvider;

  private Provider<NewsContract.NewsView> viewProvider;

  private Provider<NewsPresenter> presenterProvider;

  private MembersInjector<NewsPresenter> presenterMembersInjector;

  private Provider<NewsContract.AbsNewsPresenter> absPresenterProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<IESApiService> shellApiServiceProvider;

  private Provider<IAppInfoBridge> appInfoBridgeProvider;

  private Provider<IPageNavigator> pageNavigatorProvider;

  private MembersInjector<NewsFragment> fragmentMembersInjector;

  /**
   * Reached only through Builder.build, which has already checked that the news module and app
   * component are set.
   */
  private NewsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each field must be assigned before a later factory captures it, such as
   * retrofitBuilderProvider before shellApiServiceProvider and presenterMembersInjector before
   * presenterProvider. Otherwise a null provider would be handed in.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appInfoBridgeProvider =
        new Factory<IAppInfoBridge>() {
          // Copied from the builder when the component is built, so later builder changes do not
          // reach this factory.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IAppInfoBridge get() {
            return Preconditions.checkNotNull(
                appComponent.getAppInfoBridge(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.retrofitBuilderProvider =
        new Factory<Retrofit.Builder>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Retrofit.Builder get() {
            return Preconditions.checkNotNull(
                appComponent.getRetrofitBuilder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first service built from the Retrofit builder, so every presenter from
    // this component shares one API service.
    this.shellApiServiceProvider =
        DoubleCheck.provider(
            ShellModule_ProvideShellApiServiceFactory.create(
                builder.shellModule, retrofitBuilderProvider));

    this.presenterMembersInjector =
        NewsPresenter_MembersInjector.create(appInfoBridgeProvider, shellApiServiceProvider);

    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck returns the same view on every call for the life of this component.
    this.viewProvider = DoubleCheck.provider(NewsModule_ProvideViewFactory.create(builder.newsModule));

    // Not cached: each get constructs and injects a new NewsPresenter, but only the cached
    // provider below calls it.
    this.presenterProvider =
        NewsPresenter_Factory.create(presenterMembersInjector, contextProvider, viewProvider);

    // Caches the presenter under its abstract type, so calling inject several times on this
    // component gives each fragment the same presenter.
    this.absPresenterProvider =
        DoubleCheck.provider(
            NewsModule_ProvideAbsNewsPresenterFactory.create(
                builder.newsModule, presenterProvider));

    this.pageNavigatorProvider =
        new Factory<IPageNavigator>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IPageNavigator get() {
            return Preconditions.checkNotNull(
                appComponent.getPageNavigator(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Combines the cached presenter with the per-call page navigator lookup.
    this.fragmentMembersInjector =
        NewsFragment_MembersInjector.create(absPresenterProvider, pageNavigatorProvider);
  }

  /**
   * Each call asks the app component for the navigator again, while the presenter is the cached
   * one.
   */
  @Override
  public void inject(NewsFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the modules and app component. build supplies a default ShellModule when none was
   * set, but throws IllegalStateException if the news module or app component is missing.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private ShellModule shellModule;

    private NewsModule newsModule;

    private Builder() {}

    public NewsFragmentComponent build() {
      if (shellModule == null) {
        this.shellModule = new ShellModule();
      }
      if (newsModule == null) {
        throw new IllegalStateException(NewsModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new NewsComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects null right here, so a bad argument fails at the setter
     * rather than at build.
     */
    public Builder newsModule(NewsModule newsModule) {
      this.newsModule = Preconditions.checkNotNull(newsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder shellModule(ShellModule shellModule) {
      this.shellModule = Preconditions.checkNotNull(shellModule);
      return this;
    }
  }
}
