/*
 * Wires the comment-detail screen: initialize() builds a chain of providers once, and inject()
 * hands a fragment to the injector at the end of that chain, which pulls values through it on
 * demand. The Retrofit builder, the app info bridge and the Context come from the AppComponent,
 * CommentApi comes from CommentApiModule, and the view and abstract presenter come from
 * CommentDetailModule. Only the abstract presenter is memoized. A caller uses builder(), then the
 * setters, then build().
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CommentDetailComponentImpl implements CommentDetailComponent {
  private Provider<Retrofit.Builder> retrofitBuilderProvider;
  private Provider<CommentApi> apiServiceProvider;
  private Provider<IAppInfoBridge> appInfoBridgeProvider;
  private MembersInjector<CommentDetailPresenter> presenterMembersInjector;
  private Provider<Context> contextProvider;
  private Provider<ICommentDetailView> viewProvider;
  private Provider<CommentDetailPresenter> presenterProvider;
  private Provider<AbsCommentDetailPresenter> absPresenterProvider;
  private MembersInjector<CommentDetailFragment> fragmentMembersInjector;

  /**
   * Reached only from Builder.build(), after the required modules have been checked.
   */
  private CommentDetailComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order because each create() call captures the provider
   * objects it is given; reading a field before its assignment would pass null, tripping the
   * assert or failing on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.retrofitBuilderProvider =
        new Factory<Retrofit.Builder>() {
          // appComponent is copied when the factory is built; each get() calls the component
          // method again and turns a null result into a NullPointerException.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Retrofit.Builder get() {
            return Preconditions.checkNotNull(
                appComponent.getRetrofitBuilder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.apiServiceProvider =
        CommentApiServiceFactory.create(builder.commentApiModule, retrofitBuilderProvider);
    this.appInfoBridgeProvider =
        new Factory<IAppInfoBridge>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IAppInfoBridge get() {
            return Preconditions.checkNotNull(
                appComponent.getAppInfoBridge(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.presenterMembersInjector =
        CommentDetailPresenterMembersInjector.create(apiServiceProvider, appInfoBridgeProvider);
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
    this.viewProvider = CommentDetailViewFactory.create(builder.commentDetailModule);
    this.presenterProvider =
        CommentDetailPresenterFactory.create(
            presenterMembersInjector, contextProvider, viewProvider);
    // DoubleCheck memoizes the result: the first get() builds and injects a CommentDetailPresenter
    // and passes it through the module, and every later get() on this component returns that same
    // object.
    this.absPresenterProvider =
        dagger.internal.DoubleCheck.provider(AbsCommentDetailPresenterFactory.create(builder.commentDetailModule, presenterProvider));
    this.fragmentMembersInjector =
        CommentDetailMembersInjector.create(
            apiServiceProvider, appInfoBridgeProvider, absPresenterProvider);
  }

  @Override
  public void inject(CommentDetailFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private CommentDetailModule commentDetailModule;

    private CommentApiModule commentApiModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * CommentApiModule has no state and defaults to a new instance; the other two have no default,
     * and a missing one throws IllegalStateException naming the class.
     */
    public CommentDetailComponent build() {
      if (commentApiModule == null) {
        this.commentApiModule = new CommentApiModule();
      }
      if (commentDetailModule == null) {
        throw new IllegalStateException(
            CommentDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CommentDetailComponentImpl(this);
    }

    /**
     * A null argument fails here rather than in build(); calling a setter again replaces the
     * earlier value.
     */
    public Builder commentDetailModule(CommentDetailModule module) {
      this.commentDetailModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder commentApiModule(CommentApiModule module) {
      this.commentApiModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
