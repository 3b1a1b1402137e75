package com.tellenix.func.testpaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class TestPaperDailyFragment_ViewBinding implements Unbinder {
  private TestPaperDailyFragment target;

  @UiThread
  public TestPaperDailyFragment_ViewBinding(final TestPaperDailyFragment target, View source) {
    this.target = target;

    target.mDailyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mDailyRecyclerView'", RecyclerView.class);
    target.mChangeFace = Utils.findRequiredViewAsType(source, R.id.change_face_view, "field 'mChangeFace'", ChangingFaces2.class);
    target.llTestCompetition = Utils.findRequiredViewAsType(source, R.id.ll_test_competition, "field 'llTestCompetition'", LinearLayout.class);
    target.mLevelView = Utils.findRequiredViewAsType(source, R.id.v_level, "field 'mLevelView'", LinearLayout.class);
    target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.rl_level, "field 'mLevelLayout'", RelativeLayout.class);
    target.mCircleImage = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mCircleImage'", ImageView.class);
    target.tvTestRank = Utils.findRequiredViewAsType(source, R.id.tv_test_rank, "field 'tvTestRank'", TextView.class);
    target.ivTestState = Utils.findRequiredViewAsType(source, R.id.iv_test_state, "field 'ivTestState'", ImageView.class);
    target.ivDashLine = Utils.findRequiredViewAsType(source, R.id.iv_dash_line, "field 'ivDashLine'", ImageView.class);
    target.mCircleTop = Utils.findRequiredViewAsType(source, R.id.iv_circle_top, "field 'mCircleTop'", ImageView.class);
    target.tvJoinState = Utils.findRequiredViewAsType(source, R.id.tv_join_state, "field 'tvJoinState'", TextView.class);
    target.tvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'tvRightCount'", TextView.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
    target.tvRightRate = Utils.findRequiredViewAsType(source, R.id.tv_right_rate, "field 'tvRightRate'", TextView.class);
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_layout, "field 'mUserLayout'", RelativeLayout.class);
    target.mNestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scrollview, "field 'mNestScrollView'", NestedScrollView.class);
    target.mUserDetailLayout = Utils.findRequiredViewAsType(source, R.id.tv_llUserStateData, "field 'mUserDetailLayout'", LinearLayout.class);
    target.llLevelLine = Utils.findRequiredViewAsType(source, R.id.ll_level_line, "field 'llLevelLine'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout2, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperDailyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDailyRecyclerView = null;
    target.mChangeFace = null;
    target.llTestCompetition = null;
    target.mLevelView = null;
    target.mLevelLayout = null;
    target.mCircleImage = null;
    target.tvTestRank = null;
    target.ivTestState = null;
    target.ivDashLine = null;
    target.mCircleTop = null;
    target.tvJoinState = null;
    target.tvRightCount = null;
    target.tvTestTime = null;
    target.tvRightRate = null;
    target.mUserLayout = null;
    target.mNestScrollView = null;
    target.mUserDetailLayout = null;
    target.llLevelLine = null;
    target.swipeRefresh = null;
  }
}
