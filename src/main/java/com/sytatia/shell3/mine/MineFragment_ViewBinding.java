/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each view by id, checks
 * its type and stores it in the matching fragment field. For every clickable row it also keeps the
 * view and attaches a debouncing listener that calls the fragment's handler. unbind reverses this
 * by nulling the fragment's fields and detaching the listeners. It uses target as the marker of
 * whether bindings are live, so each instance binds once and can be unbound once.
 */
package com.sytatia.shell3.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to refuse a second call.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove the click listeners; views without a handler are not stored in
   * these fields.
   */
  private View rlHeaderView;
  private View rlQqConsultView;
  private View rlCoinsView;
  private View rlOrderListView;
  private View rlShareView;
  private View rlProductUpdateView;
  private View rlAgentView;
  private View rlCollectionView;
  private View rlWrongView;
  private View rlNotesView;
  private View rlDownloadView;

  /**
   * Must run on the main thread after source is inflated, since every lookup is required: a
   * missing id or a view of another type throws and stops binding part-way.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and is only used in the error message if the lookup
    // fails.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.ivHasService = Utils.findRequiredViewAsType(source, R.id.iv_has_service, "field 'ivHasService'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    // Clickable rows take two steps, find then cast, because the untyped view is also stored and
    // given a listener; the description names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.rl_header, "field 'rlHeader' and method 'onRlHeaderClicked'");
    target.rlHeader = Utils.castView(view, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    rlHeaderView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter rather than this.target, so the call keeps
        // its fragment even after unbind clears the field; this is why unbind detaches the
        // listener explicitly.
        target.onRlHeaderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq_consult, "field 'rlQqConsult' and method 'onRlQqConsultClicked'");
    target.rlQqConsult = Utils.castView(view, R.id.rl_qq_consult, "field 'rlQqConsult'", RelativeLayout.class);
    rlQqConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlQqConsultClicked();
      }
    });
    // Plain views such as this one are bound with a single typed lookup and get no listener.
    target.tvCoinsCount = Utils.findRequiredViewAsType(source, R.id.tv_coins_count, "field 'tvCoinsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coins, "field 'rlCoins' and method 'onRlCoinsClicked'");
    target.rlCoins = Utils.castView(view, R.id.rl_coins, "field 'rlCoins'", RelativeLayout.class);
    rlCoinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlCoinsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_list, "field 'rlOrderList' and method 'onRlOrderListClicked'");
    target.rlOrderList = Utils.castView(view, R.id.rl_order_list, "field 'rlOrderList'", RelativeLayout.class);
    rlOrderListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlOrderListClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onRlShareClicked'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlShareClicked();
      }
    });
    target.homeUpdateProduct = Utils.findRequiredViewAsType(source, R.id.home_update_product, "field 'homeUpdateProduct'", TextView.class);
    target.ivUpdateTips = Utils.findRequiredViewAsType(source, R.id.iv_update_tips, "field 'ivUpdateTips'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_product_update, "field 'rlProductUpdate' and method 'onRlProductUpdateClicked'");
    target.rlProductUpdate = Utils.castView(view, R.id.rl_product_update, "field 'rlProductUpdate'", RelativeLayout.class);
    rlProductUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlProductUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agent, "field 'rlAgent' and method 'onRlAgentClicked'");
    target.rlAgent = Utils.castView(view, R.id.rl_agent, "field 'rlAgent'", RelativeLayout.class);
    rlAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlAgentClicked();
      }
    });
    // The toolbar gets no listener here; the fragment sets its own menu and navigation handlers in
    // onViewCreated.
    target.toolbarMime = Utils.findRequiredViewAsType(source, R.id.toolbar_mime, "field 'toolbarMime'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_collection, "field 'mRlCollection' and method 'onRlCollectiobClick'");
    target.mRlCollection = Utils.castView(view, R.id.rl_collection, "field 'mRlCollection'", RelativeLayout.class);
    rlCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlCollectiobClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wrong, "field 'mRlWrong' and method 'onRlWrongClick'");
    target.mRlWrong = Utils.castView(view, R.id.rl_wrong, "field 'mRlWrong'", RelativeLayout.class);
    rlWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlWrongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notes, "field 'mRlNotes' and method 'onRlNotesClick'");
    target.mRlNotes = Utils.castView(view, R.id.rl_notes, "field 'mRlNotes'", RelativeLayout.class);
    rlNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlNotesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "field 'mRlDownload' and method 'onRlDownloadClick'");
    target.mRlDownload = Utils.castView(view, R.id.rl_download, "field 'mRlDownload'", RelativeLayout.class);
    rlDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlDownloadClick();
      }
    });
    // These three text views receive the grey-number labels written by the fragment's count
    // callbacks.
    target.mTvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
    target.mTvWrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'mTvWrong'", TextView.class);
    target.mTvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'mTvNotes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field first makes any repeat call throw, while this call
    // can still clear the fragment's fields.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding the old view tree after its view
    // is destroyed; the fragment's callbacks must not touch these fields afterwards.
    target.userIcon = null;
    target.ivVipIcon = null;
    target.ivHasService = null;
    target.tvAccount = null;
    target.tvProfession = null;
    target.rlHeader = null;
    target.rlQqConsult = null;
    target.tvCoinsCount = null;
    target.rlCoins = null;
    target.rlOrderList = null;
    target.rlShare = null;
    target.homeUpdateProduct = null;
    target.ivUpdateTips = null;
    target.tvVersion = null;
    target.rlProductUpdate = null;
    target.rlAgent = null;
    target.toolbarMime = null;
    target.mRlCollection = null;
    target.mRlWrong = null;
    target.mRlNotes = null;
    target.mRlDownload = null;
    target.mTvCollection = null;
    target.mTvWrong = null;
    target.mTvNotes = null;

    // Each listener captures the fragment, so it is removed before the reference is dropped. The
    // stored views are never null here, because the constructor would have thrown otherwise.
    rlHeaderView.setOnClickListener(null);
    rlHeaderView = null;
    rlQqConsultView.setOnClickListener(null);
    rlQqConsultView = null;
    rlCoinsView.setOnClickListener(null);
    rlCoinsView = null;
    rlOrderListView.setOnClickListener(null);
    rlOrderListView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    rlProductUpdateView.setOnClickListener(null);
    rlProductUpdateView = null;
    rlAgentView.setOnClickListener(null);
    rlAgentView = null;
    rlCollectionView.setOnClickListener(null);
    rlCollectionView = null;
    rlWrongView.setOnClickListener(null);
    rlWrongView = null;
    rlNotesView.setOnClickListener(null);
    rlNotesView = null;
    rlDownloadView.setOnClickListener(null);
    rlDownloadView = null;
  }
}
