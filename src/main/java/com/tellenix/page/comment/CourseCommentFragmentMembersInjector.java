/*
 * Fills the three injected fields of CourseCommentFragment: presenter, apiService and
 * appInfoBridge. injectMembers delegates to injectFragment, which reads each provider once per
 * call in a fixed order, and the static inject methods set one field each from a supplied
 * provider. In CourseCommentComponentImpl the presenter provider is memoized, so every fragment
 * injected by one component shares one presenter, while the API provider builds a new CommentApi
 * each time.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseCommentFragmentMembersInjector
    implements MembersInjector<CourseCommentFragment> {

  private final Provider<AbsCourseCommentPresenter> presenterProvider;

  private final Provider<CommentApi> apiServiceProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public CourseCommentFragmentMembersInjector(
      Provider<AbsCourseCommentPresenter> presenterProvider,
      Provider<CommentApi> apiServiceProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  @Override
  public void injectMembers(CourseCommentFragment instance) {
    injectFragment(instance);
  }

  public static MembersInjector<CourseCommentFragment> create(
      Provider<AbsCourseCommentPresenter> presenterProvider,
      Provider<CommentApi> apiServiceProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    return new CourseCommentFragmentMembersInjector(
        presenterProvider, apiServiceProvider, appInfoBridgeProvider);
  }

  public static void injectPresenter(
      CourseCommentFragment instance, Provider<AbsCourseCommentPresenter> presenterProvider) {
    // Sets only the presenter field, leaving the other two as they were.
    instance.presenter = presenterProvider.get();
  }

  public static void injectApiService(
      CourseCommentFragment instance, Provider<CommentApi> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectAppInfoBridge(
      CourseCommentFragment instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public void injectFragment(CourseCommentFragment instance) {
    // A null fragment throws before any provider runs, so it causes no presenter to be built.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched first; on the first call for a component this builds and injects
    // the CourseCommentPresenter, and a failure there leaves all three fields unset.
    instance.presenter = presenterProvider.get();
    // A second injection into the same fragment overwrites apiService with a newly built
    // CommentApi.
    instance.apiService = apiServiceProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
