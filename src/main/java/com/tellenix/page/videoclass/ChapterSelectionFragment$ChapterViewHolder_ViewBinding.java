/*
 * Finds the three views of a chapter row by id and stores them on the holder. unbind later sets
 * them back to null.
 */
package com.tellenix.page.videoclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class ChapterSelectionFragment$ChapterViewHolder_ViewBinding implements Unbinder {
  private ChapterSelectionFragment.ChapterViewHolder target;

  @UiThread
  public ChapterSelectionFragment$ChapterViewHolder_ViewBinding(ChapterSelectionFragment.ChapterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // string names the field in that error message.
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.rlChapter = Utils.findRequiredViewAsType(source, R.id.rl_chapter, "field 'rlChapter'", RelativeLayout.class);
    // mIvSelected is declared as a plain View, so no type cast is needed.
    target.mIvSelected = Utils.findRequiredView(source, R.id.iv_selected, "field 'mIvSelected'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterSelectionFragment.ChapterViewHolder target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.rlChapter = null;
    target.mIvSelected = null;
  }
}
