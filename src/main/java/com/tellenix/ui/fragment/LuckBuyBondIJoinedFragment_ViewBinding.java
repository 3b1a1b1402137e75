/*
 * Stores the fragment's ChangingFaces2 and RecyclerView, found under the given root, into
 * mChangeFaces and mRecyclerview; unbind nulls them and may be called once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class LuckBuyBondIJoinedFragment_ViewBinding implements Unbinder {
  private LuckBuyBondIJoinedFragment target;

  @UiThread
  public LuckBuyBondIJoinedFragment_ViewBinding(LuckBuyBondIJoinedFragment target, View source) {
    this.target = target;
    // Throws if changing_faces is absent or not a ChangingFaces2; the other lookup behaves the
    // same way.
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changing_faces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckBuyBondIJoinedFragment target = this.target;
    // target is cleared before the fields, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeFaces = null;
    target.mRecyclerview = null;
  }
}
