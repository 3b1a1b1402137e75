package com.tellenix.func.testpaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.TestPaperIndicator;
import com.sytatia.escode.R;

public class TestPaperActivity_ViewBinding implements Unbinder {
  private TestPaperActivity target;

  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPaperActivity_ViewBinding(final TestPaperActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTestPaperIndicator = Utils.findRequiredViewAsType(source, R.id.exercise_indicator, "field 'mTestPaperIndicator'", TestPaperIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_exercises, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTestPaperIndicator = null;
    target.mViewPager = null;
  }
}
