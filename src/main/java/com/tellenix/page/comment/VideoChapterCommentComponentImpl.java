/*
 * Implements VideoChapterCommentComponent by building a provider chain once in initialize() and
 * running the fragment injector on each inject() call. The AppComponent supplies the Retrofit
 * builder, the app info bridge and the Context, and CommentApiModule turns the builder into a
 * CommentApi. VideoChapterCommentModule supplies the view, a MainApiService and the abstract
 * presenter binding, which is the only provider memoized here. build() requires a
 * VideoChapterCommentModule and an AppComponent; CommentApiModule defaults to a new instance.
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.MainApiService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VideoChapterCommentComponentImpl
    implements VideoChapterCommentComponent {
  private Provider<Retrofit.Builder> retrofitBuilderProvider;
  private Provider<CommentApi> apiServiceProvider;
  private Provider<IAppInfoBridge> appInfoBridgeProvider;
  private Provider<MainApiService> networkConfigProvider;
  private MembersInjector<VideoChapterCommentPresenter> presenterMembersInjector;
  private Provider<Context> contextProvider;
  private Provider<IVideoChapterCommentView> viewProvider;
  private Provider<VideoChapterCommentPresenter> presenterProvider;
  private Provider<AbsVideoChapterCommentPresenter> absPresenterProvider;
  private MembersInjector<VideoChapterCommentFragment> fragmentMembersInjector;

  /**
   * Reached only from Builder.build(), so the module and component fields are already non-null
   * here.
   */
  private VideoChapterCommentComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order, since each create() call captures the references
   * passed to it; a field used before its assignment would be null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.retrofitBuilderProvider =
        new Factory<Retrofit.Builder>() {
          // appComponent is copied once; every get() calls getRetrofitBuilder() afresh and throws
          // NullPointerException on null.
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
    // The MainApiService provider is built from VideoChapterCommentModule and handed only to the
    // presenter injector; the fragment injector does not receive it.
    this.networkConfigProvider = FeedServiceFactory.create(builder.videoChapterCommentModule);
    // The presenter injector receives three providers, the API and bridge ones also being shared
    // with the fragment injector below.
    this.presenterMembersInjector =
        PresenterMembersInjector.create(
            apiServiceProvider, appInfoBridgeProvider, networkConfigProvider);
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
    this.viewProvider = ViewProviderFactory.create(builder.videoChapterCommentModule);
    // Takes the presenter injector, Context and view providers, in the same order as the other
    // comment components.
    this.presenterProvider =
        PresenterFactory.create(presenterMembersInjector, contextProvider, viewProvider);
    // DoubleCheck memoizes the abstract presenter, so the first get() builds it through
    // presenterProvider and the module, and later get() calls on this component return that same
    // object.
    this.absPresenterProvider =
        dagger.internal.DoubleCheck.provider(
            PresenterProviderFactory.create(
                builder.videoChapterCommentModule, presenterProvider));
    // The fragment injector receives the memoized presenter provider together with the API and
    // bridge providers.
    this.fragmentMembersInjector =
        VideoChapterCommentFragment_MembersInjector.create(
            absPresenterProvider, apiServiceProvider, appInfoBridgeProvider);
  }

  @Override
  public void inject(VideoChapterCommentFragment fragment) {
    // Each call delegates to the injector built in initialize(); fragments injected by one
    // component share the memoized abstract presenter.
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private VideoChapterCommentModule videoChapterCommentModule;

    private CommentApiModule commentApiModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A missing videoChapterCommentModule or appComponent throws IllegalStateException naming the
     * missing class, while commentApiModule gets a default.
     */
    public VideoChapterCommentComponent build() {
      if (commentApiModule == null) {
        this.commentApiModule = new CommentApiModule();
      }
      if (videoChapterCommentModule == null) {
        throw new IllegalStateException(
            VideoChapterCommentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VideoChapterCommentComponentImpl(this);
    }

    /**
     * Null is rejected immediately; calling again replaces the module stored earlier.
     */
    public Builder videoChapterCommentModule(VideoChapterCommentModule module) {
      this.videoChapterCommentModule = Preconditions.checkNotNull(module);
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
