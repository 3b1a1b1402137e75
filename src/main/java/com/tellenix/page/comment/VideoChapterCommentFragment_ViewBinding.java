/*
 * Fills VideoChapterCommentFragment's four @BindView fields from the inflated fragment view by id
 * and nulls them on unbind. The fragment gets this Unbinder from ButterKnife.bind in onCreateView
 * and calls unbind in onDestroyView.
 */
package com.tellenix.page.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.tellenix.contract.widget.CommentEditLayout;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.sytatia.escode.R;

public class VideoChapterCommentFragment_ViewBinding implements Unbinder {
  private VideoChapterCommentFragment target;

  @UiThread
  public VideoChapterCommentFragment_ViewBinding(VideoChapterCommentFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so onCreateView fails
    // immediately for a layout lacking any of these views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_item_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", ESSwipeRefreshLayout.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEditLayout'", CommentEditLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    VideoChapterCommentFragment target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.mChangeFaces = null;
    target.commentEditLayout = null;
  }
}
