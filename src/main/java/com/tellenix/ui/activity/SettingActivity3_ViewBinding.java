/*
 * Wires SettingActivity3 to its layout. The constructor looks up thirteen views by id into the
 * activity's fields. It also gives ten clickable views a listener that forwards to the activity's
 * single onClick. Each clickable view is kept in a field of this object so that unbind can detach
 * its listener later. unbind is the only teardown, may run once, and clears both the activity's
 * fields and the listeners.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Holds the bound activity and the clickable views between construction and unbind; target becomes
 * null once unbind has run.
 */
public class SettingActivity3_ViewBinding implements Unbinder {
  private SettingActivity3 target;

  private View viewShareApp;

  private View viewLabFunction;

  private View viewRegisterTopicVip;

  private View viewResetTopicResource;

  private View viewSyncCloud;

  private View viewClearCache;

  private View viewUploadLog;

  private View viewAboutSoft;

  private View viewSoftFeedback;

  private View viewLoginOut;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public SettingActivity3_ViewBinding(SettingActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity3_ViewBinding(final SettingActivity3 target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field or method when its id is missing
    // or the view has the wrong type, so the layout must contain every id used here.
    View view;
    target.mToolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'mToolbarSetting'", Toolbar.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    // This view is both stored in a field and given the click listener, so one lookup is cast once
    // and reused for both.
    view = Utils.findRequiredView(source, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip' and method 'onClick'");
    target.mRlRegisterTopicVip = Utils.castView(view, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip'", RelativeLayout.class);
    viewRegisterTopicVip = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has been posted, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvResetTopicResourceDetail = Utils.findRequiredViewAsType(source, R.id.tv_reset_topic_resource_detail, "field 'mTvResetTopicResourceDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource' and method 'onClick'");
    target.mRlResetTopicResource = Utils.castView(view, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource'", RelativeLayout.class);
    viewResetTopicResource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchSyncCloud = Utils.findRequiredViewAsType(source, R.id.switch_sync_cloud, "field 'mSwitchSyncCloud'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_sync_cloud, "field 'mRlSyncCloud' and method 'onClick'");
    target.mRlSyncCloud = Utils.castView(view, R.id.rl_sync_cloud, "field 'mRlSyncCloud'", RelativeLayout.class);
    viewSyncCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
    target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upload_log, "field 'mRlUploadLog' and method 'onClick'");
    target.mRlUploadLog = Utils.castView(view, R.id.rl_upload_log, "field 'mRlUploadLog'", RelativeLayout.class);
    viewUploadLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_soft_feedback, "field 'mRlSoftFeedback' and method 'onClick'");
    target.mRlSoftFeedback = Utils.castView(view, R.id.rl_soft_feedback, "field 'mRlSoftFeedback'", RelativeLayout.class);
    viewSoftFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_soft, "field 'mRlAboutSoft' and method 'onClick'");
    target.mRlAboutSoft = Utils.castView(view, R.id.rl_about_soft, "field 'mRlAboutSoft'", RelativeLayout.class);
    viewAboutSoft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_login_out is bound only as a field, while the log-out click comes from btn_login_out
    // below. Conversely, rl_lab_function, rl_share_app and btn_login_out get listeners but no
    // field.
    target.mRlLoginOut = Utils.findRequiredViewAsType(source, R.id.rl_login_out, "field 'mRlLoginOut'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_lab_function, "method 'onClick'");
    viewLabFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share_app, "method 'onClick'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Setting target to null before the cleanup makes a second call fail with IllegalStateException.
   * Clearing the fields and listeners removes the references that this object and the views hold
   * to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSetting = null;
    target.mLlMain = null;
    target.mRlRegisterTopicVip = null;
    target.mTvResetTopicResourceDetail = null;
    target.mRlResetTopicResource = null;
    target.mSwitchSyncCloud = null;
    target.mRlSyncCloud = null;
    target.mTvCacheSize = null;
    target.mRlClearCache = null;
    target.mRlUploadLog = null;
    target.mRlSoftFeedback = null;
    target.mRlAboutSoft = null;
    target.mRlLoginOut = null;

    // Each listener is detached because every anonymous listener captures the activity through
    // target.
    viewRegisterTopicVip.setOnClickListener(null);
    viewRegisterTopicVip = null;
    viewResetTopicResource.setOnClickListener(null);
    viewResetTopicResource = null;
    viewSyncCloud.setOnClickListener(null);
    viewSyncCloud = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewUploadLog.setOnClickListener(null);
    viewUploadLog = null;
    viewSoftFeedback.setOnClickListener(null);
    viewSoftFeedback = null;
    viewAboutSoft.setOnClickListener(null);
    viewAboutSoft = null;
    viewLabFunction.setOnClickListener(null);
    viewLabFunction = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
  }
}
