/*
 * Binds four views from a CourseCommentFragment's layout into its fields and clears them again.
 * The constructor finds each id in source and casts it to the field's type, and unbind nulls every
 * field once.
 */
package com.tellenix.page.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;
import com.tellenix.contract.widget.CommentEditLayout;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;

public class CourseCommentFragment_ViewBinding implements Unbinder {
  private CourseCommentFragment target;

  @UiThread
  public CourseCommentFragment_ViewBinding(final CourseCommentFragment target, View source) {
    this.target = target;

    // Field names and ids differ here: mRecyclerView comes from rcv_list, refreshLayout from
    // swipeLayout and mChangeFaces from content_fl, so renaming a layout id means changing these
    // lookups.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", ESSwipeRefreshLayout.class);
    target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.commentEditLayout, "field 'commentEditLayout'", CommentEditLayout.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'mChangeFaces'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCommentFragment target = this.target;
    // A second unbind throws IllegalStateException because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.commentEditLayout = null;
    target.mChangeFaces = null;
  }
}
