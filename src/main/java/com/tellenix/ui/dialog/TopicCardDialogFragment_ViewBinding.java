/*
 * Butter Knife binding for TopicCardDialogFragment: the constructor fills nine view fields, among
 * them a toolbar, a RecyclerView and four linear layouts, by id from source, and unbind, run once,
 * nulls them all; no listeners are attached here.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellenix.ui.view.PressAlphaTextView;
import com.sytatia.escode.R;

public class TopicCardDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that state makes a second unbind throw.
   */
  private TopicCardDialogFragment target;

  @UiThread
  public TopicCardDialogFragment_ViewBinding(TopicCardDialogFragment target, View source) {
    this.target = target;

    // Every lookup throws if its id is absent or the view has the wrong type, so the layout must
    // contain all nine.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlHasAnswer = Utils.findRequiredViewAsType(source, R.id.ll_hasAnswer, "field 'mLlHasAnswer'", LinearLayout.class);
    target.mLlRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'mLlRight'", LinearLayout.class);
    target.mLlWrong = Utils.findRequiredViewAsType(source, R.id.ll_wrong, "field 'mLlWrong'", LinearLayout.class);
    target.mLlCurrent = Utils.findRequiredViewAsType(source, R.id.ll_current, "field 'mLlCurrent'", LinearLayout.class);
    target.mTvTopicInfo = Utils.findRequiredViewAsType(source, R.id.tv_topicInfo, "field 'mTvTopicInfo'", TextView.class);
    // The restart and finish views are bound without listeners; handling their taps is left to the
    // fragment.
    target.mTvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'mTvRestart'", PressAlphaTextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", PressAlphaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCardDialogFragment target = this.target;
    // The guard makes unbind usable exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment no longer holds views of a destroyed layout.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLlHasAnswer = null;
    target.mLlRight = null;
    target.mLlWrong = null;
    target.mLlCurrent = null;
    target.mTvTopicInfo = null;
    target.mTvRestart = null;
    target.mTvFinish = null;
  }
}
