/*
 * Binds the invite-friends screen into InviteFriendActivity: toolbar, scroll container, anchor
 * views, a RecyclerView, three share layouts and two total counters. The wechat, qq and face
 * layouts all call onViewClicked with the clicked view, so the activity tells them apart by that
 * view. Each of them is also cast to LinearLayout and stored as a field. The view fields keep the
 * three click sources for unbind, which nulls target first, clears every activity field and then
 * detaches the listeners.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  private View viewInviteWechatLayout;

  private View viewInviteQqLayout;

  private View viewInviteFaceLayout;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Lookups throw IllegalStateException when the view is missing or is not a LinearLayout, so
    // layout edits must keep these ids and types.
    target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.scrollContainer, "field 'mScrollContainer'", LinearLayout.class);
    target.anchor = Utils.findRequiredViewAsType(source, R.id.anchor, "field 'anchor'", TextView.class);
    target.mAnchorLayout = Utils.findRequiredViewAsType(source, R.id.anchor_layout, "field 'mAnchorLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.invite_wechat_layout, "field 'inviteWechatLayout' and method 'onViewClicked'");
    target.inviteWechatLayout = Utils.castView(view, R.id.invite_wechat_layout, "field 'inviteWechatLayout'", LinearLayout.class);
    viewInviteWechatLayout = view;
    // The debouncing listener drops further clicks on any Butter Knife debounced view until its
    // posted re-enable runs, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_qq_layout, "field 'inviteQqLayout' and method 'onViewClicked'");
    target.inviteQqLayout = Utils.castView(view, R.id.invite_qq_layout, "field 'inviteQqLayout'", LinearLayout.class);
    viewInviteQqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_face_layout, "field 'inviteFaceLayout' and method 'onViewClicked'");
    target.inviteFaceLayout = Utils.castView(view, R.id.invite_face_layout, "field 'inviteFaceLayout'", LinearLayout.class);
    viewInviteFaceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalInvitePeople = Utils.findRequiredViewAsType(source, R.id.total_invite_people, "field 'totalInvitePeople'", TextView.class);
    target.totalRewardText = Utils.findRequiredViewAsType(source, R.id.total_reward_text, "field 'totalRewardText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind sees null here and throws at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mScrollContainer = null;
    target.anchor = null;
    target.mAnchorLayout = null;
    target.mRecyclerView = null;
    target.inviteWechatLayout = null;
    target.inviteQqLayout = null;
    target.inviteFaceLayout = null;
    target.totalInvitePeople = null;
    target.totalRewardText = null;

    // The anonymous listeners capture target, so removing them stops late clicks from reaching the
    // unbound activity.
    viewInviteWechatLayout.setOnClickListener(null);
    viewInviteWechatLayout = null;
    viewInviteQqLayout.setOnClickListener(null);
    viewInviteQqLayout = null;
    viewInviteFaceLayout.setOnClickListener(null);
    viewInviteFaceLayout = null;
  }
}
