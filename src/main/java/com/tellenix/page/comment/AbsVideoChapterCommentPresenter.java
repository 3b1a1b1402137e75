/*
 * Abstract presenter contract for a comment view of type IVideoChapterCommentView. It declares
 * paging, like toggling, loading by chapter id, sending a reply and refresh, and subclasses supply
 * the behaviour.
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.tellenix.contract.mvp.BaseFragmentPresenter;

abstract class AbsVideoChapterCommentPresenter extends BaseFragmentPresenter<IVideoChapterCommentView> {
    public AbsVideoChapterCommentPresenter(Context context, IVideoChapterCommentView iView) {
        super(context, iView);
    }

    abstract void loadMore();

    abstract void changeLikeState(Comment comment, boolean like);

    abstract void loadComments(String chapterId);

    abstract void sendReply(String chapterId, String chapterTitle);

    abstract void refresh();

}
