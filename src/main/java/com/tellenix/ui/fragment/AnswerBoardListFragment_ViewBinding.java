/*
 * Butter Knife binding for AnswerBoardListFragment: the constructor stores six views found by id
 * in source and wires tvSelectedClass to the fragment's onViewClicked; unbind, called once, nulls
 * the fields and detaches that listener.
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

public class AnswerBoardListFragment_ViewBinding implements Unbinder {
  private AnswerBoardListFragment target;

  /**
   * Kept apart from the fragment's field so its listener can be removed after that field is
   * nulled.
   */
  private View viewTvSelectedClass;

  @UiThread
  public AnswerBoardListFragment_ViewBinding(final AnswerBoardListFragment target, View source) {
    this.target = target;

    View view;
    // This layout uses the ids change_faces and swiperefreshlayout, while AnswerUserFragment's
    // layout uses changing_faces and swipeRefreshLayout.
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.change_faces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", BaseSwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // Bound as a RelativeLayout even though the id and field names suggest a linear layout.
    target.mSelectedLayout = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mSelectedLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_selected_class, "field 'tvSelectedClass' and method 'onViewClicked'");
    target.tvSelectedClass = Utils.castView(view, R.id.tv_selected_class, "field 'tvSelectedClass'", TextView.class);
    viewTvSelectedClass = view;
    // Debounced, so quick repeated taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Called without the view, since this is the only clickable view bound here.
        target.onViewClicked();
      }
    });
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerBoardListFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFaces = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSelectedLayout = null;
    target.tvSelectedClass = null;
    target.tvQuestionNum = null;

    // Removing the listener drops its reference to the fragment through the captured target.
    viewTvSelectedClass.setOnClickListener(null);
    viewTvSelectedClass = null;
  }
}
