/*
 * Implements CourseCommentComponent by building a provider chain once in initialize() and running
 * the fragment injector on each inject() call. The AppComponent supplies the Retrofit builder, the
 * app info bridge and the Context. CommentApiModule turns the builder into a CommentApi, and
 * CourseCommentModule supplies the view and binds the abstract presenter to the concrete one. That
 * binding is fragment-scoped, which is why its provider alone is memoized. build() requires a
 * CourseCommentModule and an AppComponent.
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

public final class CourseCommentComponentImpl implements CourseCommentComponent {
  private Provider<Retrofit.Builder> retrofitBuilderProvider;
  private Provider<CommentApi> apiServiceProvider;
  private Provider<IAppInfoBridge> appInfoBridgeProvider;
  private MembersInjector<CourseCommentPresenter> presenterMembersInjector;
  private Provider<Context> contextProvider;
  private Provider<ICourseCommentView> viewProvider;
  private Provider<CourseCommentPresenter> presenterProvider;
  private Provider<AbsCourseCommentPresenter> absPresenterProvider;
  private MembersInjector<CourseCommentFragment> fragmentMembersInjector;

  /**
   * Only Builder.build() calls this, after the required modules have been checked.
   */
  private CourseCommentComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create() captures the provider references that already exist, so a
   * provider must be assigned before anything that consumes it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.retrofitBuilderProvider =
        new Factory<Retrofit.Builder>() {
          // Copies appComponent when the factory is created; each get() calls getRetrofitBuilder()
          // again and rejects null with NullPointerException.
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
    // The presenter injector and the fragment injector share the same API and bridge providers, so
    // both read from one AppComponent and one CommentApiModule.
    this.presenterMembersInjector =
        CourseCommentPresenterMembersInjector.create(apiServiceProvider, appInfoBridgeProvider);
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
    this.viewProvider = CourseCommentViewFactory.create(builder.courseCommentModule);
    this.presenterProvider =
        CourseCommentPresenterFactory.create(
            presenterMembersInjector, contextProvider, viewProvider);
    // DoubleCheck memoizes the result: the first get() builds and injects a
    // CourseCommentPresenter, and since the module returns that object unchanged, every later
    // get() on this component returns the same presenter.
    this.absPresenterProvider =
        dagger.internal.DoubleCheck.provider(AbsCourseCommentPresenterFactory.create(builder.courseCommentModule, presenterProvider));
    // The presenter provider comes first here, matching CourseCommentFragmentMembersInjector's
    // parameter order.
    this.fragmentMembersInjector =
        CourseCommentFragmentMembersInjector.create(
            absPresenterProvider, apiServiceProvider, appInfoBridgeProvider);
  }

  @Override
  public void inject(CourseCommentFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private CourseCommentModule courseCommentModule;

    private CommentApiModule commentApiModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * commentApiModule falls back to a new instance; a missing courseCommentModule or appComponent
     * throws IllegalStateException naming the class.
     */
    public CourseCommentComponent build() {
      if (commentApiModule == null) {
        this.commentApiModule = new CommentApiModule();
      }
      if (courseCommentModule == null) {
        throw new IllegalStateException(
            CourseCommentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CourseCommentComponentImpl(this);
    }

    /**
     * A null argument throws at once; a repeated call replaces the earlier value.
     */
    public Builder courseCommentModule(CourseCommentModule module) {
      this.courseCommentModule = Preconditions.checkNotNull(module);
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
