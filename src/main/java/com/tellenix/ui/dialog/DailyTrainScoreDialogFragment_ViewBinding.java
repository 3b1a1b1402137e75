/*
 * Butter Knife binding for DailyTrainScoreDialogFragment: the constructor fills fourteen view
 * fields from source by id and wires three of them to their own no-argument click handlers; unbind
 * clears every field, then detaches the three listeners, and may run only once.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class DailyTrainScoreDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second call then throws.
   */
  private DailyTrainScoreDialogFragment target;

  /**
   * The three clickable views are held apart from the fragment's fields so their listeners can
   * still be removed after those fields are nulled.
   */
  private View viewIbClose;

  private View viewTvLookWrongs;

  private View viewTvShare;

  @UiThread
  public DailyTrainScoreDialogFragment_ViewBinding(final DailyTrainScoreDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the inflated layout or the view has a different
    // type.
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'tvRightCount'", TextView.class);
    target.tvRightPercent = Utils.findRequiredViewAsType(source, R.id.tv_right_percent, "field 'tvRightPercent'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'tvUsedTime'", TextView.class);
    target.tvResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_result_desc, "field 'tvResultDesc'", TextView.class);
    // The quoted text names both the field and the handler, for the error message if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_look_wrongs, "field 'tvLookWrongs' and method 'onTvLookWrongsClicked'");
    target.tvLookWrongs = Utils.castView(view, R.id.tv_look_wrongs, "field 'tvLookWrongs'", TextView.class);
    viewTvLookWrongs = view;
    // Debounced, so a quick double tap reaches onTvLookWrongsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on; each of the three views has its own handler.
        target.onTvLookWrongsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onTvShareClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvShareClicked();
      }
    });
    target.llAnim = Utils.findRequiredViewAsType(source, R.id.llAnim, "field 'llAnim'", LinearLayout.class);
    // The id has no underscores, unlike most ids in this layout, so it must be spelled exactly as
    // here.
    view = Utils.findRequiredView(source, R.id.ibClose, "field 'ibClose' and method 'onIbCloseClicked'");
    // Cast to ImageView, so the view behind this id must be an ImageView or a subclass of it.
    target.ibClose = Utils.castView(view, R.id.ibClose, "field 'ibClose'", ImageView.class);
    viewIbClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbCloseClicked();
      }
    });
    target.ivAnimator1 = Utils.findRequiredViewAsType(source, R.id.ivAnimator1, "field 'ivAnimator1'", ImageView.class);
    target.ivAnimator2 = Utils.findRequiredViewAsType(source, R.id.ivAnimator2, "field 'ivAnimator2'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTrainScoreDialogFragment target = this.target;
    // The target is read into a local and the field cleared first, so the instance counts as
    // unbound before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
    target.tvScore = null;
    target.tvRightCount = null;
    target.tvRightPercent = null;
    target.tvUsedTime = null;
    target.tvResultDesc = null;
    target.tvLookWrongs = null;
    target.tvShare = null;
    target.llAnim = null;
    target.ibClose = null;
    target.ivAnimator1 = null;
    target.ivAnimator2 = null;
    target.llTop = null;
    target.llBottom = null;

    // Listeners are removed in a different order from the binding; their order does not matter
    // because each view is handled on its own.
    viewIbClose.setOnClickListener(null);
    viewIbClose = null;
    viewTvLookWrongs.setOnClickListener(null);
    viewTvLookWrongs = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
