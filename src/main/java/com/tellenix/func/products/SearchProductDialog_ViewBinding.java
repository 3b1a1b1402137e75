/*
 * Binds SearchProductDialog's search box, back button and result list to views found under the
 * given root, and clears them on unbind. The caller supplies the root view, since there is no
 * single-argument constructor. A missing view, or one of the wrong type, makes binding throw.
 */
package com.tellenix.func.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class SearchProductDialog_ViewBinding implements Unbinder {
  private SearchProductDialog target;

  @UiThread
  public SearchProductDialog_ViewBinding(SearchProductDialog target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    // The back button is bound as a plain View, so no type check is made for it.
    target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw, and nulling the fields below drops
    // the dialog's references to the views.
    this.target = null;

    target.mSearchView = null;
    target.mIvBack = null;
    target.mRecyclerView = null;
  }
}
