/*
 * Binds four views from a CommentDetailFragment's layout into its fields and clears them again.
 * The constructor looks each id up in source and casts it to the field's type. unbind nulls the
 * fields so the fragment holds no views after its layout is gone, and it may run only once per
 * binding.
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

public class CommentDetailFragment_ViewBinding implements Unbinder {
  private CommentDetailFragment target;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from source or its
    // view is not of the given class, naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", ESSwipeRefreshLayout.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.mChangeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.commentEditLayout, "field 'commentEditLayout'", CommentEditLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mChangeFaces = null;
    target.commentEditLayout = null;
  }
}
