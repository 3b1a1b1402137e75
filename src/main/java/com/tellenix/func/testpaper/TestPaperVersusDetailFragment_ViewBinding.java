package com.tellenix.func.testpaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.sytatia.escode.R;

public class TestPaperVersusDetailFragment_ViewBinding implements Unbinder {
  private TestPaperVersusDetailFragment target;

  private View viewIvClose;

  @UiThread
  public TestPaperVersusDetailFragment_ViewBinding(final TestPaperVersusDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
    target.tvChallenger = Utils.findRequiredViewAsType(source, R.id.tv_challenger, "field 'tvChallenger'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.ivSelfIcon = Utils.findRequiredViewAsType(source, R.id.iv_self_icon, "field 'ivSelfIcon'", CircleImageView.class);
    target.ivChallenger = Utils.findRequiredViewAsType(source, R.id.iv_challenger, "field 'ivChallenger'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperVersusDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelf = null;
    target.tvChallenger = null;
    target.ivClose = null;
    target.mContainer = null;
    target.ivSelfIcon = null;
    target.ivChallenger = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
