/*
 * Callbacks a presenter uses to drive a comment detail screen: list status, list contents, submit
 * progress, like changes and the three load-more outcomes. The callbacks have the same shape as
 * ICourseCommentView, but the nested SubmitCommentState and LikeState enums are separate types, so
 * values from one interface cannot be passed to the other.
 */
package com.tellenix.page.comment;

import com.oblelio.views.ViewStatus;
import com.tellenix.contract.mvp.BaseView;

import java.util.List;

interface ICommentDetailView extends BaseView {

    enum SubmitCommentState {
        SENDING, FAIL, FAIL_WITH_SENSITIVE_WORD, SUCCESS
    }

    /**
     * 显示不同的状态，比如 loading ,empty,error,success
     * @param viewStatus 状态
     */
    void onShowViewState(ViewStatus viewStatus);

    /**
     * 显示数据列表
     * @param comments 评论列表
     */
    void onRenderContent(List<Comment> comments);



    /**
     * 显示提交评论状态
     * @param state 提交状态
     */
    void onShowSubmitCommentState(SubmitCommentState state);
    enum LikeState {
        LOADING,LIKE,UNLIKE,CHANGE_FAIL

    }

    /**
     * 显示点赞状态变化
     * @param currentComment 当前评论
     * @param state 点赞状态
     */
    void onShowLikeStateChange(Comment currentComment, LikeState state);

    /**
     * 显示加载更多数据失败
     */
    void onShowLoadMoreFail();

    /**
     * 显示加载更多数据：成功
     * @param comments 数据列表
     */
    void onShowLoadMoreSuccess(List<Comment> comments);

    /**
     * 无更多数据
     */
    void onShowNoMore();

}
