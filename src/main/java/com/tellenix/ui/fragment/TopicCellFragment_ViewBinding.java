/*
 * Connects the topic page's views to the fragment: plain views are looked up and stored in its
 * fields. The comments, add-note and feedback-error views also get click listeners that all call
 * the fragment's single onClick. The three clickable views are also kept in this object so that
 * unbind, which nulls every fragment field, can remove their listeners too. unbind depends on the
 * constructor having finished and may run only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.TopicWrongIndicatorView;
import com.sytatia.escode.R;

public class TopicCellFragment_ViewBinding implements Unbinder {
  private TopicCellFragment target;

  /**
   * Kept only so unbind can remove the click listener it set; the fragment's own field is nulled
   * separately.
   */
  private View viewTvComments;

  private View viewTvAddnote;

  private View viewBtnFeedbackError;

  @UiThread
  public TopicCellFragment_ViewBinding(final TopicCellFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the typed field and the listener.
    View view;
    target.mAnalyse = Utils.findRequiredViewAsType(source, R.id.analyse, "field 'mAnalyse'", TextView.class);
    // Stored as a plain View, so no type check is made, only that the id exists.
    target.mLlTopLine = Utils.findRequiredView(source, R.id.llTopLine, "field 'mLlTopLine'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mLlDown = Utils.findRequiredViewAsType(source, R.id.llDown, "field 'mLlDown'", LinearLayout.class);
    target.mLlTopicMain = Utils.findRequiredViewAsType(source, R.id.llTopicMain, "field 'mLlTopicMain'", LinearLayout.class);
    target.mTopicWrongIndicator = Utils.findRequiredViewAsType(source, R.id.topicWrongIndicator, "field 'mTopicWrongIndicator'", TopicWrongIndicatorView.class);
    target.mTvAnalysis = Utils.findRequiredViewAsType(source, R.id.tvAnalysis, "field 'mTvAnalysis'", TextView.class);
    target.mTvTrueAnswer = Utils.findRequiredViewAsType(source, R.id.tvTrueAnswer, "field 'mTvTrueAnswer'", TextView.class);
    target.mTvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tvMyAnswer, "field 'mTvMyAnswer'", TextView.class);
    target.mTvMyNote = Utils.findRequiredViewAsType(source, R.id.tvMyNote, "field 'mTvMyNote'", TextView.class);
    target.mAppCompatRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mAppCompatRatingBar'", AppCompatRatingBar.class);
    // The message names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_comments, "field 'mTvComments' and method 'onClick'");
    // castView checks the already found view against TextView and throws with the field name if it
    // does not match.
    target.mTvComments = Utils.castView(view, R.id.tv_comments, "field 'mTvComments'", TextView.class);
    viewTvComments = view;
    // The debouncing listener drops a click that comes before the previous debounced click has
    // been released on the main thread, so quick taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the clicked view to the same onClick, which has to tell them
        // apart, e.g. by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addnote, "field 'mTvAddnote' and method 'onClick'");
    target.mTvAddnote = Utils.castView(view, R.id.tv_addnote, "field 'mTvAddnote'", TextView.class);
    viewTvAddnote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tvCollectCount, "field 'mTvCollectCount'", TextView.class);
    target.mTvWrongRate = Utils.findRequiredViewAsType(source, R.id.tvWrongRate, "field 'mTvWrongRate'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tvAnswer, "field 'mTvAnswer'", TextView.class);
    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'mTvTopic'", TextView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tvTopicType, "field 'mTvTopicType'", TextView.class);
    target.mTvTopicProgress = Utils.findRequiredViewAsType(source, R.id.tvTopicProgress, "field 'mTvTopicProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback_error, "field 'mBtnFeedbackError' and method 'onClick'");
    target.mBtnFeedbackError = Utils.castView(view, R.id.btn_feedback_error, "field 'mBtnFeedbackError'", TextView.class);
    viewBtnFeedbackError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCellFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a second unbind throws instead of clearing again.
    this.target = null;

    target.mAnalyse = null;
    target.mLlTopLine = null;
    target.mScrollView = null;
    target.mLlDown = null;
    target.mLlTopicMain = null;
    target.mTopicWrongIndicator = null;
    target.mTvAnalysis = null;
    target.mTvTrueAnswer = null;
    target.mTvMyAnswer = null;
    target.mTvMyNote = null;
    target.mAppCompatRatingBar = null;
    target.mTvComments = null;
    target.mTvAddnote = null;
    target.mTvCollectCount = null;
    target.mTvWrongRate = null;
    target.mTvAnswer = null;
    target.mTvTopic = null;
    target.mTvTopicType = null;
    target.mTvTopicProgress = null;
    target.mBtnFeedbackError = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // fragment; these fields are non-null only because the constructor set all three.
    viewTvComments.setOnClickListener(null);
    viewTvComments = null;
    viewTvAddnote.setOnClickListener(null);
    viewTvAddnote = null;
    viewBtnFeedbackError.setOnClickListener(null);
    viewBtnFeedbackError = null;
  }
}
