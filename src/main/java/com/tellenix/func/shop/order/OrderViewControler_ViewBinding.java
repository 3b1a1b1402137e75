/*
 * Binds the views of the order page's layout into the fields of an OrderViewControler. Clicks on
 * the pay button, the main info block, the coupon retry button and the coupon row go to its
 * onClick. The constructor does all lookups at once, and unbind later clears every field and
 * listener so the page object is no longer reachable from the views.
 */
package com.tellenix.func.shop.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Serves a single target: after unbind it holds nothing and cannot be used again.
 */
public class OrderViewControler_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind is detected by this.
   */
  private OrderViewControler target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View viewBtPay;

  private View viewLlMainInfo;

  private View viewBtGetMyBondRetry;

  private View viewRlReducePrice;

  /**
   * Each lookup throws IllegalStateException, naming the field, when the id is missing from source
   * or the view has another type, so a layout change shows up as soon as the page is created.
   */
  @UiThread
  public OrderViewControler_ViewBinding(final OrderViewControler target, View source) {
    this.target = target;

    View view;
    target.mTvPayCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvPayCount'", TextView.class);
    target.mAlipayIcon = Utils.findRequiredViewAsType(source, R.id.iv_alipay_icon, "field 'mAlipayIcon'", ImageView.class);
    target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay_info, "field 'mTvAlipay'", TextView.class);
    // The view is fetched once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.bt_pay, "field 'mBtnPay'", Button.class);
    viewBtPay = view;
    // The debouncing listener drops further clicks on views bound this way until the main thread
    // has finished the current one, so a quick double tap on pay reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, so the page can use only View methods on it.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", View.class);
    target.mTvBackDesc = Utils.findRequiredViewAsType(source, R.id.tv_back_desc, "field 'mTvBackDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_info, "field 'mLlMainInfo' and method 'onClick'");
    target.mLlMainInfo = Utils.castView(view, R.id.ll_main_info, "field 'mLlMainInfo'", LinearLayout.class);
    viewLlMainInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDiscountInfo = Utils.findRequiredViewAsType(source, R.id.tv_discountinfo, "field 'mTvDiscountInfo'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Also a plain View, like mLlRoot.
    target.mLlReductPrice = Utils.findRequiredViewAsType(source, R.id.ll_reduct_price, "field 'mLlReductPrice'", View.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'mOrderId'", TextView.class);
    target.mTvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'mTvClassname'", TextView.class);
    target.mTvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_producetime, "field 'mTvPrefix'", TextView.class);
    // Only the retry button gets a listener; the error text and the row around it below are plain
    // fields.
    view = Utils.findRequiredView(source, R.id.bt_getMyBond_retry, "field 'mBtnObtainMyBondRetry' and method 'onClick'");
    target.mBtnObtainMyBondRetry = Utils.castView(view, R.id.bt_getMyBond_retry, "field 'mBtnObtainMyBondRetry'", Button.class);
    viewBtGetMyBondRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvRemindObtainMyBondError = Utils.findRequiredViewAsType(source, R.id.tv_remind_getMyBond_error, "field 'mTvRemindObtainMyBondError'", TextView.class);
    target.mRlRemindObtainMyBondError = Utils.findRequiredViewAsType(source, R.id.rl_remind_getMyBond_error, "field 'mRlRemindObtainMyBondError'", RelativeLayout.class);
    target.mCheckBoxRecucePrice = Utils.findRequiredViewAsType(source, R.id.cb_reduce_price, "field 'mCheckBoxRecucePrice'", AppCompatCheckBox.class);
    target.mTvMyBondReducePrice = Utils.findRequiredViewAsType(source, R.id.tv_myBond_reducePrice, "field 'mTvMyBondReducePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_reduce_price, "field 'mRlReducePrice' and method 'onClick'");
    target.mRlReducePrice = Utils.castView(view, R.id.rl_reduce_price, "field 'mRlReducePrice'", RelativeLayout.class);
    viewRlReducePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvLineColorful = Utils.findRequiredViewAsType(source, R.id.iv_line_colorful, "field 'mIvLineColorful'", ImageView.class);
    target.mTvMailUsername = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvMailUsername'", TextView.class);
    target.mTvMailPhonenum = Utils.findRequiredViewAsType(source, R.id.tvUserCellNum, "field 'mTvMailPhonenum'", TextView.class);
    target.mTvMailAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvMailAddress'", TextView.class);
    target.mLlUserInfoTop = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'mLlUserInfoTop'", LinearLayout.class);
    target.mIvGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mIvGoods'", ImageView.class);
    // The multi-buy row and the count views below get no listener from this binding.
    target.mRlMultiBuy = Utils.findRequiredViewAsType(source, R.id.rl_lucky_multi_buy, "field 'mRlMultiBuy'", RelativeLayout.class);
    target.mTvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'mTvUnitPrice'", TextView.class);
    target.mTvShowCount = Utils.findRequiredViewAsType(source, R.id.tv_show_count, "field 'mTvShowCount'", TextView.class);
    // The add and reduce count controls are typed as View, whatever widget the layout uses.
    target.mTvAddCount = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'mTvAddCount'", View.class);
    target.mTvReduceCount = Utils.findRequiredViewAsType(source, R.id.tv_reduce_count, "field 'mTvReduceCount'", View.class);
    target.rbWechat = Utils.findRequiredViewAsType(source, R.id.rb_wechat, "field 'rbWechat'", RadioButton.class);
    target.rbAliPay = Utils.findRequiredViewAsType(source, R.id.rb_ali_pay, "field 'rbAliPay'", RadioButton.class);
    target.rlWechatLayout = Utils.findRequiredViewAsType(source, R.id.rl_wechat_layout, "field 'rlWechatLayout'", RelativeLayout.class);
    target.rlAlipayLayout = Utils.findRequiredViewAsType(source, R.id.rl_alipay_layout, "field 'rlAlipayLayout'", RelativeLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderViewControler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the page even if the OrderViewControler
    // object itself lives on.
    target.mTvPayCount = null;
    target.mAlipayIcon = null;
    target.mTvAlipay = null;
    target.mBtnPay = null;
    target.mLlRoot = null;
    target.mTvBackDesc = null;
    target.mLlMainInfo = null;
    target.mTvDiscountInfo = null;
    target.mToolbar = null;
    target.mLlReductPrice = null;
    target.mOrderId = null;
    target.mTvClassname = null;
    target.mTvPrefix = null;
    target.mBtnObtainMyBondRetry = null;
    target.mTvRemindObtainMyBondError = null;
    target.mRlRemindObtainMyBondError = null;
    target.mCheckBoxRecucePrice = null;
    target.mTvMyBondReducePrice = null;
    target.mRlReducePrice = null;
    target.mIvLineColorful = null;
    target.mTvMailUsername = null;
    target.mTvMailPhonenum = null;
    target.mTvMailAddress = null;
    target.mLlUserInfoTop = null;
    target.mIvGoods = null;
    target.mRlMultiBuy = null;
    target.mTvUnitPrice = null;
    target.mTvShowCount = null;
    target.mTvAddCount = null;
    target.mTvReduceCount = null;
    target.rbWechat = null;
    target.rbAliPay = null;
    target.rlWechatLayout = null;
    target.rlAlipayLayout = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the page alive.
    viewBtPay.setOnClickListener(null);
    viewBtPay = null;
    viewLlMainInfo.setOnClickListener(null);
    viewLlMainInfo = null;
    viewBtGetMyBondRetry.setOnClickListener(null);
    viewBtGetMyBondRetry = null;
    viewRlReducePrice.setOnClickListener(null);
    viewRlReducePrice = null;
  }
}
