/*
 * Contract for the comment page's presenter. A subclass in this package supplies loading by feed
 * id, paging through loadMore, liking and posting, while the ICommentDetailView goes to
 * BaseFragmentPresenter.
 */
package com.tellenix.page.comment;

import android.content.Context;

import com.tellenix.contract.mvp.BaseFragmentPresenter;

/**
 * Presenter of the comment page of a feed: loads pages of comments, likes and posts comments.
 */
abstract class AbsCommentDetailPresenter extends BaseFragmentPresenter<ICommentDetailView> {
    public AbsCommentDetailPresenter(Context context, ICommentDetailView iView) {
        super(context, iView);
    }

    abstract void loadMore();

    abstract void changeLikeState(Comment comment, boolean like);

    abstract void loadComments(String feedId);

    abstract void submitComment(String content);
}
