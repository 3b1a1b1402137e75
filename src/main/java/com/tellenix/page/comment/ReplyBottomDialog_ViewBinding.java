/*
 * Fills ReplyBottomDialog's three @BindView fields from views found by id and clears them again in
 * unbind. The one-argument constructor searches the dialog's window decor view; the two-argument
 * one searches any given view.
 */
package com.tellenix.page.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.widget.CommentEditLayout;
import com.sytatia.escode.R;

public class ReplyBottomDialog_ViewBinding implements Unbinder {
  private ReplyBottomDialog target;

  @UiThread
  public ReplyBottomDialog_ViewBinding(ReplyBottomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyBottomDialog_ViewBinding(ReplyBottomDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so a bad
    // layout fails at bind time.
    target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEditLayout'", CommentEditLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateFrameLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ReplyBottomDialog target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEditLayout = null;
    target.mStateLayout = null;
    target.mRecycleView = null;
  }
}
