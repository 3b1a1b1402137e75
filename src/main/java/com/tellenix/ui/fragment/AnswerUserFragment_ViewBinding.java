/*
 * Butter Knife binding for AnswerUserFragment: the constructor stores six views found by id in
 * source and wires tvSelectClass to the fragment's onViewClicked; unbind, called once, nulls the
 * fields and detaches that listener.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class AnswerUserFragment_ViewBinding implements Unbinder {
  private AnswerUserFragment target;

  /**
   * Held so unbind can remove the listener after the fragment's field is nulled.
   */
  private View viewTvSelectClass;

  @UiThread
  public AnswerUserFragment_ViewBinding(final AnswerUserFragment target, View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is missing, so the layout must contain changing_faces,
    // swipeRefreshLayout, rv_answer, select_layout, tv_question_num and tv_select_class.
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changing_faces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", BaseSwipeRefreshLayout.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.mSelectedLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'mSelectedLayout'", RelativeLayout.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    // The quoted text names both the field and the handler, for the error message if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_select_class, "field 'tvSelectClass' and method 'onViewClicked'");
    target.tvSelectClass = Utils.castView(view, R.id.tv_select_class, "field 'tvSelectClass'", TextView.class);
    viewTvSelectClass = view;
    // Debounced, so quick repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerUserFragment target = this.target;
    // Throws when bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFaces = null;
    target.mSwipeRefreshLayout = null;
    target.rvAnswer = null;
    target.mSelectedLayout = null;
    target.tvQuestionNum = null;
    target.tvSelectClass = null;

    // Detaching the listener stops the view from keeping the fragment alive through the captured
    // target.
    viewTvSelectClass.setOnClickListener(null);
    viewTvSelectClass = null;
  }
}
