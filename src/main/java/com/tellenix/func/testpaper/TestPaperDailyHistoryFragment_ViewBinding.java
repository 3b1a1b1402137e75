package com.tellenix.func.testpaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class TestPaperDailyHistoryFragment_ViewBinding implements Unbinder {
  private TestPaperDailyHistoryFragment target;

  private View viewTvWrongAnalysis;

  @UiThread
  public TestPaperDailyHistoryFragment_ViewBinding(final TestPaperDailyHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.mChangeFace = Utils.findRequiredViewAsType(source, R.id.uv, "field 'mChangeFace'", ChangingFaces2.class);
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_wrong_analysis, "field 'mLookWrongAnswer' and method 'onViewClicked'");
    target.mLookWrongAnswer = Utils.castView(view, R.id.tv_wrong_analysis, "field 'mLookWrongAnswer'", TextView.class);
    viewTvWrongAnalysis = view;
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
    TestPaperDailyHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFace = null;
    target.mHistoryRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLookWrongAnswer = null;

    viewTvWrongAnalysis.setOnClickListener(null);
    viewTvWrongAnalysis = null;
  }
}
