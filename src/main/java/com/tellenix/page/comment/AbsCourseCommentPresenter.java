/*
 * Contract for a course's comment presenter. A subclass in this package supplies loading by feed
 * id, paging through loadMoreComments, liking and posting, while the ICourseCommentView goes to
 * BaseFragmentPresenter.
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.tellenix.contract.mvp.BaseFragmentPresenter;

/**
 * Presenter of the comments of a course: loads pages of comments, likes and posts comments.
 */
abstract class AbsCourseCommentPresenter extends BaseFragmentPresenter<ICourseCommentView> {
    public AbsCourseCommentPresenter(Context context, ICourseCommentView view) {
        super(context, view);
    }

    abstract void loadMoreComments();

    abstract void likeComment(Comment comment, boolean like);

    abstract void loadComments(String feedId);

    abstract void submitComment(String content);
}
