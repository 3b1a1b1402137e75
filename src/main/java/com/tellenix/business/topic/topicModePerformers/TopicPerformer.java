/*
 * Defines what a topic page host asks of each mode: where question ids and answers come from,
 * which record types and key store progress, how answers are shown and option clicks handled, the
 * top and bottom views, and hooks for lifecycle and data loading. The performers in this package
 * implement it for test review, favorites, notes and power-up stages. FunctionViewHolder wraps a
 * bottom function view so that its visibility can be toggled.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 测试题界面界面运行逻辑接口
 */

public interface TopicPerformer {
    /**
     * Values returned by getShowAnswerType; the review, favorite and note performers here return
     * SHOW_ANSWER_ALWAYS.
     */
    @IntDef({SHOW_ANSWER_NONE, SHOW_ANSWER_AFTER_SUBMIT, SHOW_ANSWER_ALWAYS})
    @interface ShowAnswerType {
    }

    /**
     * 不显示答案
     */
    int SHOW_ANSWER_NONE = 0;
    /**
     * 提交后显示答案
     */
    int SHOW_ANSWER_AFTER_SUBMIT = 1;
    /**
     * 全程显示答案
     */
    int SHOW_ANSWER_ALWAYS = 2;


    /**
     * Values for getHandleOptionClickType, which receives the show-answer type actually in effect.
     */
    @IntDef({HANDLE_CLICK_DEFAULT, HANDLE_CLICK_CUSTOM,})
    @interface HandleOptionClickType {

    }

    /**
     * 默认的处理点击
     */
    int HANDLE_CLICK_DEFAULT = 0;

    /**
     * 自定义点击的处理
     */
    int HANDLE_CLICK_CUSTOM = 1;

    /**
     * 标题
     *
     * @return 标题
     */
    @Nullable
    CharSequence getTitle();

    /**
     * 题目的ids
     */
    String getQuestionIds();

    /**
     * 本次测试的题库资源的唯一id，用于区别
     */
    @Nullable
    String getSerializeId();

    /**
     * 是否显示答案
     */
    @ShowAnswerType
    int getShowAnswerType();

    /**
     * 下载测试题答案
     */
    @Nullable
    List<AnswerBean> downloadAnswer();


    /**
     * 从页面获取答案的类型（答案记录答案的类型）
     */
    @NonNull
    TopicAnswerSerializeType getTopicAnswerSerializeType();

    /**
     * 获取答题记录类型
     */
    @NonNull
    DoTopicInfoSerializeType getDoTopicInfoSerializeType();


    /**
     * 是否可以使用顶部的快速滑动区域（一般提交卷之后提供，跟topicCardJudge对齐）
     *
     * @return the boolean value, true for can and false for not support.
     */
    boolean canTopicCardJudge();


    /**
     * 发起重新开始的调用的回调
     */
    void onRedoTestCalled();

    /**
     * 测试题分享的点击事件
     */
    void onShareClick();

    /**
     * 是否显示错题标记
     */
    boolean showTopicWrongIndicatorView();

    /**
     * 是否支持重新开始，重新开始是将本次测试的答案数据清除的操作，用于支持循环测试，当{@link #getTopicAnswerSerializeType()}}为{@link TopicAnswerSerializeType#NOT_SAVE}不存储的时候
     * 是不需要的。
     */
    boolean enableReStart();

    /**
     * 处理背景的点击控制权
     */
    @HandleOptionClickType
    int getHandleOptionClickType(int actualShowAnswerType);


    void onHostCreate();


    void onHostDestroy();

    void onHostResume();

    void onHostPause();

    /**
     * 返回顶部的view
     */
    @Nullable
    View getTopView(ViewGroup container);

    @NonNull
    List<FunctionViewHolder> getBottomFunctionViews(ViewGroup container);

    /**
     * 题目排序的比较器
     */
    @Nullable
    Comparator<TopicEntity> getTopicEntityComparator();

    /**
     * Same shape as ChapterTopicHelper.queryChapterInfo: chapter info keyed by question id.
     */
    Map<String, ChaperInfoNew.ListBean> queryChapterInfo();

    /**
     * PowerUpReviewPerformer returns its no-mistakes text here.
     */
    String getEmptyMessage();

    Context getContext();

    /**
     * Implementations here call super first, then act on the host's loaded state: setting a topic
     * flag, resetting progress or resuming the timer.
     */
    void onFinishLoadData();

    void onStartLoadData();


    /**
     * Wraps a view in a new RelativeLayout, centered, wrap-content wide and match-parent tall;
     * visibility is toggled on that container.
     */
    class FunctionViewHolder {
        private final View view;
        private final View container;

        public FunctionViewHolder(View view) {
            this.view = view;
            RelativeLayout relativeLayout = new RelativeLayout(view.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // addView throws IllegalStateException if the view already has a parent, so the view
            // passed in must not be attached yet.
            relativeLayout.addView(view, layoutParams);
            this.container = relativeLayout;
        }


        public View getView() {
            return view;
        }

        public void setVisible(boolean visible) {
            // GONE rather than INVISIBLE, so a hidden function takes no space; the wrapped view's
            // own visibility is left unchanged.
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }


        public View getContainer() {
            return container;
        }
    }

    /**
     * 页面选择
     *
     * @param position   选择到的position
     * @param topicEntity 选择
     */
    void onPageSelected(int position, TopicEntity topicEntity);


}
