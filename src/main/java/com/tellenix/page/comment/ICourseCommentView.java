/*
 * Callbacks through which CourseCommentPresenter drives CourseCommentFragment. The presenter calls
 * them from main-thread subscribers.
 */
package com.tellenix.page.comment;

import com.oblelio.views.ViewStatus;
import com.tellenix.contract.mvp.BaseView;

import java.util.List;

interface ICourseCommentView extends BaseView {

    enum SubmitCommentState {
        SENDING,
        FAIL,
        FAIL_WITH_SENSITIVE_WORD,
        SUCCESS
    }

    void onShowViewState(ViewStatus viewStatus);

    void onRenderContent(List<Comment> comments);

    /**
     * LOADING is sent when a like request starts, LIKE or UNLIKE after the server accepts it, and
     * CHANGE_FAIL on a rejected code or an error.
     */
    enum LikeState {
        LOADING,
        LIKE,
        UNLIKE,
        CHANGE_FAIL
    }

    void onShowSubmitCommentState(SubmitCommentState state);

    void onShowLikeStateChange(Comment currentComment, LikeState loading);

    void onShowLoadMoreFail();

    void onShowLoadMoreSuccess(List<Comment> comments);

    void onShowNoMore();
}
