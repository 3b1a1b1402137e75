/*
 * Fills the presenter, API service and app-info bridge fields of a VideoChapterCommentFragment
 * from three providers. The component passes the providers in through create or the constructor
 * and then calls injectMembers once per fragment. The static inject methods let a single field be
 * set on its own, and each of them reads the same kind of provider as injectMembers does.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.communicate.IAppInfoBridge;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VideoChapterCommentFragment_MembersInjector implements
		MembersInjector<VideoChapterCommentFragment> {
  private final Provider<AbsVideoChapterCommentPresenter> presenterProvider;

  private final Provider<CommentApi> apiServiceProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public VideoChapterCommentFragment_MembersInjector(
      Provider<AbsVideoChapterCommentPresenter> presenterProvider,
      Provider<CommentApi> apiServiceProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later, at its first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  public static MembersInjector<VideoChapterCommentFragment> create(
      Provider<AbsVideoChapterCommentPresenter> presenterProvider,
      Provider<CommentApi> apiServiceProvider,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    return new VideoChapterCommentFragment_MembersInjector(
        presenterProvider, apiServiceProvider, appInfoBridgeProvider);
  }

  public static void injectPresenter(
	      VideoChapterCommentFragment instance,
      Provider<AbsVideoChapterCommentPresenter> presenterProvider) {
     instance.presenter = presenterProvider.get();
  }

  public static void injectApiService(
	      VideoChapterCommentFragment instance,
      Provider<CommentApi> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectAppInfoBridge(
	      VideoChapterCommentFragment instance,
      Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  @Override
  public void injectMembers(VideoChapterCommentFragment instance) {
    // A null fragment is rejected before any provider is asked, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets a fresh get() per injection; any reuse of instances comes from the
    // provider's scoping, not from this class.
    instance.presenter = presenterProvider.get();
    instance.apiService = apiServiceProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
