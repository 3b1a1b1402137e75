/*
 * Sets apiService and appInfoBridge on a CourseCommentPresenter once it has been constructed.
 * injectMembers reads both providers on every call; the static helpers set a single field from an
 * explicit provider. CourseCommentPresenterFactory runs this injector right after construction.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseCommentPresenterMembersInjector
    implements MembersInjector<CourseCommentPresenter> {

  private final Provider<CommentApi> apiServiceProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public CourseCommentPresenterMembersInjector(
      Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  @Override
  public void injectMembers(CourseCommentPresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<CourseCommentPresenter> create(
      Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    return new CourseCommentPresenterMembersInjector(apiServiceProvider, appInfoBridgeProvider);
  }

  public static void injectApiService(
      CourseCommentPresenter instance, Provider<CommentApi> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectAppInfoBridge(
      CourseCommentPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public void injectPresenter(CourseCommentPresenter instance) {
    // Null throws NullPointerException before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // apiService is assigned first, so a failure in the API provider leaves appInfoBridge unset;
    // repeated calls overwrite both fields with fresh values.
    instance.apiService = apiServiceProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
