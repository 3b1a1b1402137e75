/*
 * Binds the view given at construction, exposes the concrete presenter under its abstract type
 * with one instance per fragment scope, and supplies the main API service; CommentApiModule's
 * bindings are included as well.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.MainApiService;

import dagger.Module;
import dagger.Provides;

@Module(includes = {CommentApiModule.class })
class VideoChapterCommentModule {

  private final IVideoChapterCommentView view;

  VideoChapterCommentModule(IVideoChapterCommentView view) {
     this.view = view;
  }

  @Provides
  @FragmentScope
  AbsVideoChapterCommentPresenter providePresenter(
      VideoChapterCommentPresenter presenter) {
    return presenter;
  }


  @Provides
  IVideoChapterCommentView provideView() {
    return view;
  }

  // This binding is unscoped, so each request calls ApiClient again.
  @Provides
  MainApiService provideApiService() {
    return ApiClient.getMainApiService();
  }
}
