/*
 * Wires the past exam papers screen together: a Builder collects the module (which holds the view)
 * and the app-level component, and build() refuses to proceed if either is missing. initialize()
 * then chains providers, so that each inject() call fills a fragment. Services taken from the app
 * component are read through small factories that ask it again on every get() and throw
 * NullPointerException if it returns null. The presenter is built from the context and the view
 * and then gets its topic-data and app-info bridges. The fragment injector receives that presenter
 * provider plus the app-info, share and navigation providers. No provider here caches, so every
 * injection builds a fresh presenter.
 */
package com.sytatia.shell3.topic.pastexampapers;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.IShareComponent;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.ShellModule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPastExamPapersComponent implements PastExamPapersComponents.PastExamPapersComponent {
  private Provider<IShareComponent> shareComponentProvider;
  private Provider<IPageNavigator> pageNavigatorProvider;
  private Provider<IAppInfoBridge> appInfoBridgeProvider;
  private Provider<PastExamPapersPresenter> presenterProvider;
  private Provider<Context> contextProvider;
  private Provider<PastExamPapersContract.PastExamPapersView> viewProvider;
  private MembersInjector<PastExamPapersFragment> fragmentMembersInjector;
  private Provider<ITopicDataBridge> topicDataBridgeProvider;
  private MembersInjector<PastExamPapersPresenter> presenterMembersInjector;

  /**
   * The assert only checks when assertions are enabled; build() is the sole caller and always
   * passes itself.
   */
  private DaggerPastExamPapersComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create() call below receives the provider fields as they are at
   * that moment. A field still unassigned would be captured as null and only fail later, at get()
   * or inject() time.
   */
  private void initialize(final Builder builder) {

    // The app component is consulted at get() time, not here, so each request asks it anew.
    this.topicDataBridgeProvider = new Factory<ITopicDataBridge>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ITopicDataBridge get() {
        return Preconditions.checkNotNull(
            appComponent.getTopicDataBridge(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.appInfoBridgeProvider = new Factory<IAppInfoBridge>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IAppInfoBridge get() {
        return Preconditions.checkNotNull(
            appComponent.getAppInfoBridge(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // This injector is handed to the presenter factory below, so every presenter built gets both
    // bridges right after construction.
    this.presenterMembersInjector =
        PastExamPapersPresenter_MembersInjector.create(topicDataBridgeProvider, appInfoBridgeProvider);

    this.contextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The view comes from the module's constructor argument; a null view is only rejected when the
    // view factory's get() runs, which is during presenter creation.
    this.viewProvider =
        PastExamPapersModule_ProvideViewFactory.create(builder.moduleHolder);

    // Each get() on this provider constructs and injects a new presenter, so each fragment
    // injection receives its own instance.
    this.presenterProvider =
        PastExamPapersPresenter_Factory.create(
            presenterMembersInjector, contextProvider, viewProvider);

    this.shareComponentProvider = new Factory<IShareComponent>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IShareComponent get() {
        return Preconditions.checkNotNull(
            appComponent.getShareComponent(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.pageNavigatorProvider = new Factory<IPageNavigator>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IPageNavigator get() {
        return Preconditions.checkNotNull(
            appComponent.getPageNavigator(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // appInfoBridgeProvider is shared with the presenter injector; each fragment and presenter
    // injection calls appComponent.getAppInfoBridge() separately.
    this.fragmentMembersInjector =
        PastExamPapersFragment_MembersInjector.create(presenterProvider, appInfoBridgeProvider, shareComponentProvider, pageNavigatorProvider);
  }

  /**
   * Sets the fragment's presenter, app-info bridge, share component and page navigator; a null
   * fragment throws NullPointerException before any provider runs.
   */
  @Override
  public void inject(PastExamPapersFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private PastExamPapersComponents.PastExamPapersModule moduleHolder;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is checked first, so if both are missing the IllegalStateException names the
     * module type.
     */
    public PastExamPapersComponents.PastExamPapersComponent build() {
      if (moduleHolder == null) {
        throw new IllegalStateException(
            PastExamPapersComponents.PastExamPapersModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPastExamPapersComponent(this);
    }

    /**
     * Only rejects null; the argument is not stored and nothing in this component reads it.
     */
    @Deprecated
    public Builder shellModule(ShellModule shellModule) {
      Preconditions.checkNotNull(shellModule);
      return this;
    }

    /**
     * A null argument fails here immediately rather than in build(); calling the setter again
     * replaces the earlier value.
     */
    public Builder pastExamPapersModule(PastExamPapersComponents.PastExamPapersModule pastExamPapersModule) {
      this.moduleHolder = Preconditions.checkNotNull(pastExamPapersModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
