/*
 * Binds LabActivity's five view fields from a view tree and clears them again, following the
 * Unbinder contract.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class LabActivity_ViewBinding implements Unbinder {
  private LabActivity target;

  @UiThread
  public LabActivity_ViewBinding(LabActivity target) {
    // With no explicit source view, the window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabActivity_ViewBinding(LabActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to be present with the given type; the quoted field name
    // identifies the field in the error raised when it is not.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvHttpDnsTitle = Utils.findRequiredViewAsType(source, R.id.tv_http_dns_title, "field 'mTvHttpDnsTitle'", TextView.class);
    target.mRlHttpDns = Utils.findRequiredViewAsType(source, R.id.rl_http_dns, "field 'mRlHttpDns'", RelativeLayout.class);
    target.mCardViewHttpDns = Utils.findRequiredViewAsType(source, R.id.card_view_http_dns, "field 'mCardViewHttpDns'", CardView.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabActivity target = this.target;
    // A second unbind call throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvHttpDnsTitle = null;
    target.mRlHttpDns = null;
    target.mCardViewHttpDns = null;
    target.mLlMain = null;
  }
}
