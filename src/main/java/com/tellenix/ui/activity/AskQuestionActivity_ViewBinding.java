/*
 * Binds the ask-question screen (cancel, submit, class picker, web view, image list, text counter)
 * into AskQuestionActivity fields. Cancel, submit and the class picker all call onViewClicked with
 * the clicked view, so that method is the one place that tells them apart. Each click source is
 * stored in its own view field because unbind needs that exact view to remove its listener. Fields
 * are cleared before listeners, and a repeated unbind throws.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  private AskQuestionActivity target;

  private View viewTvCancel;

  private View viewTvSubmit;

  private View viewTvSelectClass;

  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    // Searches from the decor view, so setContentView must already have run; otherwise every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // The field is mTvSelectedClass while the id is tv_select_class. The description names the
    // field, so lookup errors point to it.
    view = Utils.findRequiredView(source, R.id.tv_select_class, "field 'mTvSelectedClass' and method 'onViewClicked'");
    target.mTvSelectedClass = Utils.castView(view, R.id.tv_select_class, "field 'mTvSelectedClass'", TextView.class);
    viewTvSelectClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFrameSelectedClass = Utils.findRequiredViewAsType(source, R.id.frame_selected_class, "field 'mFrameSelectedClass'", FrameLayout.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", RecyclerView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind hit the check above.
    this.target = null;

    target.mTvCancel = null;
    target.mTvSubmit = null;
    target.mWebView = null;
    target.mTvSelectedClass = null;
    target.mFrameSelectedClass = null;
    target.mRvImages = null;
    target.mTextCount = null;

    // Each listener holds the activity, so removing it stops clicks after unbind from reaching the
    // finished screen.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewTvSelectClass.setOnClickListener(null);
    viewTvSelectClass = null;
  }
}
