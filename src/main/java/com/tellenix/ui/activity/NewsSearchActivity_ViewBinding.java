/*
 * Binds NewsSearchActivity's search field, back icon, search text, ChangingFaces and container
 * with ButterKnife, and routes clicks on the search text to target.onclick(). The search view is
 * also kept in viewTvSearch so that unbind() can still detach its listener after nulling the
 * target's fields. A second unbind() throws.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

public class NewsSearchActivity_ViewBinding implements Unbinder {
  private NewsSearchActivity target;

  /**
   * Kept apart from target.tvSearch because unbind() nulls the target's fields before it removes
   * the listener.
   */
  private View viewTvSearch;

  @UiThread
  public NewsSearchActivity_ViewBinding(NewsSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsSearchActivity_ViewBinding(final NewsSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Looked up once as a plain View so the same view serves both the click listener and the typed
    // tvSearch field; the message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onclick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been released, so a fast double tap calls onclick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.mChangesFaces = Utils.findRequiredViewAsType(source, R.id.change_faces, "field 'mChangesFaces'", ChangingFaces.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.mChangesFaces = null;
    target.container = null;

    // Removing the listener drops the anonymous listener's captured reference to target.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
