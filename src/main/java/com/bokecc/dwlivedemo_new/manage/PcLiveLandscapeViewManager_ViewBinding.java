/*
 * Binds a landscape live-view manager to its inflated layout: the constructor looks up each view
 * by id under the source view, casts it into a field of the target, and attaches click listeners
 * that all forward to the target's single onClick method. Shared state is the target reference
 * plus stored handles to every clickable view. Calls must run in order: construct once on the UI
 * thread after the layout exists, then call unbind exactly once; a second unbind throws
 * IllegalStateException because the target reference is already null.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.R;

/**
 * Holds the target for the lifetime of the binding so that unbind can clear the same fields the
 * constructor filled.
 */
public class PcLiveLandscapeViewManager_ViewBinding<T extends PcLiveLandscapeViewManager> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here as well as in the target, because unbind nulls the target
   * fields before it detaches listeners and still needs these handles.
   */
  private View liveAnnounceView;

  private View barrageControlView;

  private View liveCloseView;

  private View emojiView;

  private View maskLayerView;

  private View changeSourceView;

  private View changeAudioVideoView;

  private View chatSendView;

  /**
   * The only handle to the definition view, since that view is bound for clicks and never assigned
   * to a target field.
   */
  private View definitionView;

  /**
   * Each required lookup fails at once with a message built from the quoted description if the id
   * is missing under source, so a layout without one of these ids cannot be bound.
   */
  @UiThread
  public PcLiveLandscapeViewManager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUserCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_user_count, "field 'mUserCount'", TextView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_land_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    // Lookup and cast are done as two steps so that the one view object can be assigned to the
    // target field, kept for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_phone_live_announce, "field 'mLiveAnnounce' and method 'onClick'");
    target.mLiveAnnounce = Utils.castView(view, R.id.tv_phone_live_announce, "field 'mLiveAnnounce'", TextView.class);
    liveAnnounceView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession and passes
    // an accepted click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the clicked view itself, so target.onClick must tell the buttons
        // apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_barrage, "field 'mBarrageControl' and method 'onClick'");
    target.mBarrageControl = Utils.castView(view, R.id.iv_phone_live_barrage, "field 'mBarrageControl'", ImageView.class);
    barrageControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_close, "field 'mLiveClose' and method 'onClick'");
    target.mLiveClose = Utils.castView(view, R.id.iv_phone_live_close, "field 'mLiveClose'", ImageView.class);
    liveCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are fetched and cast in one call and are not stored in this
    // class.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer' and method 'onClick'");
    target.mMaskLayer = Utils.castView(view, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    maskLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_source, "field 'mChangeSource' and method 'onClick'");
    target.mChangeSource = Utils.castView(view, R.id.iv_land_live_change_source, "field 'mChangeSource'", ImageView.class);
    changeSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    changeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "field 'idPushChatSend' and method 'onClick'");
    target.idPushChatSend = Utils.castView(view, R.id.id_push_chat_send, "field 'idPushChatSend'", Button.class);
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.idPushBottom = Utils.findRequiredViewAsType(source, R.id.id_push_bottom, "field 'idPushBottom'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_title, "field 'mTitle'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_pc_land_right_layout, "field 'mRightLayout'", LinearLayout.class);
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch_window, "field 'ivSwitch'", ImageView.class);
    target.ivPPT = Utils.findRequiredViewAsType(source, R.id.iv_enable_ppt, "field 'ivPPT'", ImageView.class);
    // Stored as a plain View, with no cast, so any view type with this id is accepted.
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    // Bound only for its click handler, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_phone_definition, "method 'onClick'");
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation so the target fields and
   * listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy of the target is used while the fields are cleared, and the instance reference
    // is nulled only at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops its references to the views, so the layout can be garbage
    // collected even while the manager object lives on.
    target.mUserCount = null;
    target.mLeftLayout = null;
    target.mLiveAnnounce = null;
    target.mBarrageControl = null;
    target.mLiveClose = null;
    target.mEmoji = null;
    target.mInput = null;
    target.mChatLayout = null;
    target.mEmojiGrid = null;
    target.mMaskLayer = null;
    target.mTopLayout = null;
    target.mChangeSource = null;
    target.ivChangeAudioVideo = null;
    target.idPushChatSend = null;
    target.idPushBottom = null;
    target.mTitle = null;
    target.mRightLayout = null;
    target.ivAnnounceNew = null;
    target.ivSwitch = null;
    target.ivPPT = null;
    target.bottomView = null;

    // Removing each listener releases the anonymous listener, which captured the target, so the
    // views no longer hold the manager.
    liveAnnounceView.setOnClickListener(null);
    liveAnnounceView = null;
    barrageControlView.setOnClickListener(null);
    barrageControlView = null;
    liveCloseView.setOnClickListener(null);
    liveCloseView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    maskLayerView.setOnClickListener(null);
    maskLayerView = null;
    changeSourceView.setOnClickListener(null);
    changeSourceView = null;
    changeAudioVideoView.setOnClickListener(null);
    changeAudioVideoView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    definitionView.setOnClickListener(null);
    definitionView = null;

    // Cleared last so that the null check at the top of unbind rejects any later call.
    this.target = null;
  }
}
