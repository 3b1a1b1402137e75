/*
 * Declares the same callbacks as ICourseCommentView, with its own LikeState and SubmitCommentState
 * enums. A presenter written against one interface cannot pass those enum values to the other.
 */
package com.tellenix.page.comment;

import com.oblelio.views.ViewStatus;
import com.tellenix.contract.mvp.BaseView;

import java.util.List;

interface IVideoChapterCommentView extends BaseView {

    enum LikeState {
        LOADING,
        LIKE,
        UNLIKE,
        CHANGE_FAIL
    }

    void onShowNoMore();

    void onShowLoadMoreSuccess(List<Comment> comments);

    void onShowLoadMoreFail();

    void onShowLikeStateChange(Comment currentComment, LikeState loading);

    void onRenderContent(List<Comment> comments);

    void onShowViewState(ViewStatus loadingView);

    enum SubmitCommentState {
        SENDING,
        FAIL,
        FAIL_WITH_SENSITIVE_WORD,
        SUCCESS
    }

    void onShowSubmitCommentState(SubmitCommentState state);
}
