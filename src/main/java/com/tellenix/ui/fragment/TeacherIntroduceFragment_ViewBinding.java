/*
 * Stores the RecyclerView with id rcv_bottom into the fragment's mRcvBottom; unbind sets it back
 * to null.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sytatia.escode.R;

public class TeacherIntroduceFragment_ViewBinding implements Unbinder {
  private TeacherIntroduceFragment target;

  @UiThread
  public TeacherIntroduceFragment_ViewBinding(final TeacherIntroduceFragment target, View source) {
    this.target = target;

    // Throws when rcv_bottom is missing or not a RecyclerView.
    target.mRcvBottom = Utils.findRequiredViewAsType(source, R.id.rcv_bottom, "field 'mRcvBottom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherIntroduceFragment target = this.target;
    // target is nulled next, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvBottom = null;
  }
}
