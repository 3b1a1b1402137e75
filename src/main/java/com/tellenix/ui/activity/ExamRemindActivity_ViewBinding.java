/*
 * Binds the exam-reminder screen's toolbar, list, ChangingFaces2, DayTimer and two text views into
 * ExamRemindActivity, and routes the settings action to its no-argument onclick. The settings view
 * has no activity field; viewActionSetting is the only reference to it and exists so unbind can
 * remove its listener. The ids here use the id_ prefix and must match the layout, since each
 * required lookup throws when its view is absent or of another type.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.ui.view.DayTimer;
import com.sytatia.escode.R;

public class ExamRemindActivity_ViewBinding implements Unbinder {
  private ExamRemindActivity target;

  private View viewActionSetting;

  @UiThread
  public ExamRemindActivity_ViewBinding(ExamRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamRemindActivity_ViewBinding(final ExamRemindActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mChangingFace = Utils.findRequiredViewAsType(source, R.id.id_change_face, "field 'mChangingFace'", ChangingFaces2.class);
    target.mDayTimer = Utils.findRequiredViewAsType(source, R.id.id_day_timer, "field 'mDayTimer'", DayTimer.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.id_username, "field 'mUsername'", TextView.class);
    target.mTestType = Utils.findRequiredViewAsType(source, R.id.id_test_type, "field 'mTestType'", TextView.class);
    // The description lists only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.id_action_setting, "method 'onclick'");
    viewActionSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target goes null first, so a second unbind throws instead of repeating the cleanup.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mChangingFace = null;
    target.mDayTimer = null;
    target.mUsername = null;
    target.mTestType = null;

    // Detaching the listener stops a late click from calling onclick on the unbound activity.
    viewActionSetting.setOnClickListener(null);
    viewActionSetting = null;
  }
}
