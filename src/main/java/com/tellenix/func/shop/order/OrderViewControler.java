/*
 * Drives the order screen for OrderActivity: it binds the layout's views, fills them from an
 * OrderInfo and wires their listeners. bindData must run first, because ButterKnife.bind there is
 * what fills every view field the other methods use. Quantity changes go through OrderInfo and
 * then refreshCount, which redraws the count and calls showPriceInfo to recompute price, discount
 * and coin-deduction visibility. Payment choice is kept here in payType and payChannel for the
 * activity to read, and clicks on the pay button, reduce-price row, main info block and retry
 * button are forwarded to the activity's own onClick.
 */
package com.tellenix.func.shop.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.ui.activity.InputMailAddressActivity;
import com.tellenix.util.StringUtils;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.lang.reflect.Field;

/**
 * 订单界面的控制层
 */
public class OrderViewControler {

    @BindView(R.id.tv_count)
    TextView mTvPayCount;
    @BindView(R.id.iv_alipay_icon)
    ImageView mAlipayIcon;
    @BindView(R.id.tv_alipay_info)
    TextView mTvAlipay;
    @BindView(R.id.bt_pay)
    Button mBtnPay;
    @BindView(R.id.ll_root)
    View mLlRoot;

    @BindView(R.id.tv_back_desc)
    TextView mTvBackDesc;

    @BindView(R.id.ll_main_info)
    LinearLayout mLlMainInfo;
    @BindView(R.id.tv_discountinfo)
    TextView mTvDiscountInfo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_reduct_price)
    View mLlReductPrice;

    @BindView(R.id.tv_orderId)
    TextView mOrderId;
    @BindView(R.id.tv_classname)
    TextView mTvClassname;
    @BindView(R.id.tv_producetime)
    TextView mTvPrefix;
    @BindView(R.id.bt_getMyBond_retry)
    Button mBtnObtainMyBondRetry;
    @BindView(R.id.tv_remind_getMyBond_error)
    TextView mTvRemindObtainMyBondError;
    @BindView(R.id.rl_remind_getMyBond_error)
    RelativeLayout mRlRemindObtainMyBondError;
    @BindView(R.id.cb_reduce_price)
    AppCompatCheckBox mCheckBoxRecucePrice;
    @BindView(R.id.tv_myBond_reducePrice)
    TextView mTvMyBondReducePrice;
    @BindView(R.id.rl_reduce_price)
    RelativeLayout mRlReducePrice;
    @BindView(R.id.iv_line_colorful)
    ImageView mIvLineColorful;

    /**
     * 用户信息
     */
    @BindView(R.id.tvUserName)
    TextView mTvMailUsername;
    @BindView(R.id.tvUserCellNum)
    TextView mTvMailPhonenum;
    @BindView(R.id.tvAddress)
    TextView mTvMailAddress;
    @BindView(R.id.llUserInfo)
    LinearLayout mLlUserInfoTop;

    @BindView(R.id.iv_goods)
    ImageView mIvGoods;
    @BindView(R.id.rl_lucky_multi_buy)
    RelativeLayout mRlMultiBuy;
    @BindView(R.id.tv_unit_price)
    TextView mTvUnitPrice;
    @BindView(R.id.tv_show_count)
    TextView mTvShowCount;
    @BindView(R.id.tv_add_count)
    View mTvAddCount;
    @BindView(R.id.tv_reduce_count)
    View mTvReduceCount;

    @BindView(R.id.rb_wechat)
    RadioButton rbWechat;
    @BindView(R.id.rb_ali_pay)
    RadioButton rbAliPay;
    @BindView(R.id.rl_wechat_layout)
    RelativeLayout rlWechatLayout;
    @BindView(R.id.rl_alipay_layout)
    RelativeLayout rlAlipayLayout;

    /**
     * 支付方式 1支付宝 2微信
     */
    private int payType = 1;
    /**
     * 渠道 alipay 支付宝， wechat 微信
     */
    private String payChannel = "alipay";

    /**
     * The activity supplies the views to bind, the resources and the click and checked-change
     * listeners.
     */
    private OrderActivity activity;

    OrderViewControler(@NonNull OrderActivity activity) {
        this.activity = activity;
        // The field is assigned before the check, but a null activity still makes construction
        // throw.
        org.apache.commons.lang3.Validate.notNull(activity);
    }

    /**
     * Called after every quantity change so the displayed count and the payable total both follow
     * OrderInfo.
     */
    private void refreshCount(OrderInfo orderInfo) {
        mTvShowCount.setText(String.valueOf(orderInfo.getBuyCount()));
        showPriceInfo(orderInfo.isUseBond(), orderInfo);
    }

    /**
     * Runs on each bindData, so only the "alipay" row is offered, though the listeners for both
     * rows are still attached below.
     */
    private void hideWechatPay() {
        rlWechatLayout.setVisibility(View.GONE);
        rbWechat.setVisibility(View.GONE);
    }

    private void loadLineBackground() {
        final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.line_colorful_order_aty);
        Drawable tileDrawable = new BitmapDrawable(mIvLineColorful.getResources(), bitmap);
        ((BitmapDrawable) tileDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mIvLineColorful.setBackground(tileDrawable);
    }

    /**
     * Returns null until bindData has bound the views.
     */
    public TextView getBackDescView() {
        return mTvBackDesc;
    }

    public void bindData(final OrderInfo orderInfo) {
        // Fills every @BindView field from the activity's layout and hooks the @OnClick method, so
        // nothing below may run before it.
        ButterKnife.bind(this, activity);
        hideWechatPay();
        mLlMainInfo.setOnClickListener(activity);
        final OrderDoorBell orderDoorBell = orderInfo.getOrderDoorBell();
        mTvClassname.setText(orderDoorBell.getProductName());
        mOrderId.setText(orderInfo.getOrderId());

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        loadLineBackground();
        mCheckBoxRecucePrice.setOnCheckedChangeListener(activity);
        mRlReducePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox, which in turn notifies the
                // activity through the checked-change listener set just above.
                mCheckBoxRecucePrice.setChecked(!mCheckBoxRecucePrice.isChecked());
            }
        });

        // Also used on its own when mail data changes, so the address block can be refreshed
        // without binding again.
        updateMailAddress(orderInfo);

        // Quantity controls appear only when the purchase limit is above 1.
        mRlMultiBuy.setVisibility(orderInfo.getOrderDoorBell().isEnableMultiBuy() ? View.VISIBLE : View.GONE);


        mTvUnitPrice.setText(new SpannableStringBuilder("单价：").append(StringUtils.getColorText("￥" + orderInfo.getUnitPrice(), Color.RED)));
        mTvAddCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When OrderInfo refuses the increase a toast is shown, but the display is still
                // refreshed so it matches the count OrderInfo holds.
                if (!orderInfo.increaseBuyCount()) {
                    ToastUtil2.show("数量超过限制", 1);
                }
                refreshCount(orderInfo);
            }
        });
        mTvReduceCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored; any lower bound is enforced inside OrderInfo, and the
                // refresh shows whatever count it kept.
                orderInfo.decreaseBuyCount();
                refreshCount(orderInfo);
            }
        });
        mTvShowCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NumberPicker numberPicker = new NumberPicker(activity);
                final int buyCountLimit = orderInfo.getOrderDoorBell().getBuyCountLimit();
                // The picker's range runs from 1 up to the item's purchase limit, so a limit of 5
                // offers 1 through 5, starting at the current count.
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(buyCountLimit);
                numberPicker.setValue(orderInfo.getBuyCount());
                // Blocks descendant focus so the picker's inner text field cannot take keyboard
                // input, leaving scrolling as the only way to choose.
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        //更新上边的数量显示
                        if (!orderInfo.setBuyCount(newVal)) {
                            // If OrderInfo rejects newVal, the count is set to the limit instead,
                            // and the toast explains why.
                            orderInfo.setBuyCount(buyCountLimit);
                            ToastUtil2.show("数量超过限制", 1);
                        }
                        refreshCount(orderInfo);
                    }
                });
                new AlertDialog.Builder(activity)
                        .setView(numberPicker)
                        .show();

                //修改numberPicker的分割线颜色
                try {
                    // Reaches a private field of NumberPicker by name to recolor its selection
                    // lines; this runs after show(), and if the field is absent the exception is
                    // only printed and the default divider stays.
                    Field selectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                    selectionDivider.setAccessible(true);
                    selectionDivider.set(numberPicker, new ColorDrawable(activity.getResources().getColor(R.color.textColorBlue)));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


        String privilegeDesc = orderInfo.getOrderDoorBell().getPrivilegeDesc();
        // The discount text row is shown only when the item carries a non-empty description.
        if (TextUtils.isEmpty(privilegeDesc)) {
            mTvBackDesc.setVisibility(View.GONE);
        } else {
            mTvBackDesc.setVisibility(View.VISIBLE);
            mTvBackDesc.setText(privilegeDesc);
        }
        rbAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio buttons only update the stored choice; the row listeners below also
                // set both buttons' checked state. Clicks on the already selected method do
                // nothing.
                if (payType != 1) {
                    payType = 1;
                    payChannel = "alipay";
                }
            }
        });
        rbWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 2) {
                    payType = 2;
                    payChannel = "wechat";
                }
            }
        });
        rlAlipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 1) {
                    // Both buttons are set by hand because they sit in separate rows, so no shared
                    // group unchecks the other one.
                    rbAliPay.setChecked(true);
                    rbWechat.setChecked(false);
                    payType = 1;
                    payChannel = "alipay";
                }
            }
        });
        rlWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 2) {
                    rbAliPay.setChecked(false);
                    rbWechat.setChecked(true);
                    payType = 2;
                    payChannel = "wechat";
                }
            }
        });
    }


    /**
     * Redraws every price-related view from OrderInfo; it is called from refreshCount, so it must
     * stay safe to call repeatedly after bindData.
     */
    public void showPriceInfo(boolean useBond, OrderInfo orderInfo) {
        // When the value differs from the current state, setChecked fires the activity's
        // checked-change listener.
        mCheckBoxRecucePrice.setChecked(useBond);
        mTvMyBondReducePrice.setText(String.format(activity.getString(R.string.order_aty_use_bond), Integer.valueOf(orderInfo.getDiscount()), Integer.valueOf(orderInfo.getBondCount())));

        mTvDiscountInfo.setText(new SpannableStringBuilder()
                .append(StringUtils.getColorText("原价:", mTvDiscountInfo.getResources().getColor(R.color.textColorBlack)))
                .append(StringUtils.getColorText("￥" + orderInfo.getOriginalPrice(), mTvDiscountInfo.getResources().getColor(R.color.textColorRed)))
                .append("\n")
                .append(StringUtils.getColorText("优惠:", mTvDiscountInfo.getResources().getColor(R.color.textColorBlack)))
                .append(StringUtils.getColorText("￥" + Float.valueOf(orderInfo.getDiscount()), mTvDiscountInfo.getResources().getColor(R.color.textColorRed)))
        );
        // A bond count of -1 (fetch failure) also counts as non-zero here, so the deduction row is
        // shown unless the LuckBuy check below hides it.
        if (orderInfo.getBondCount() != 0) {
            mLlReductPrice.setVisibility(View.VISIBLE);
        } else {
            mLlReductPrice.setVisibility(View.GONE);
        }
        // This check must come after the bond-count one so it overrides it for LuckBuy orders.
        if (orderInfo.getOrderDoorBell().getOrderType() == OrderType.LuckBuy) {
            //幸运购买不显示抵扣
            mLlReductPrice.setVisibility(View.GONE);
        }
        // The original-price and discount lines are shown only for a positive discount, so a zero
        // discount hides them.
        if (orderInfo.getDiscount() > 0) {
            mTvDiscountInfo.setVisibility(View.VISIBLE);
        } else {
            mTvDiscountInfo.setVisibility(View.GONE);
        }
        //显示实付的金钱
        mTvPayCount.setText("￥" + orderInfo.getPayPrice());

        //显示获取我的劳动币的错误提示
        if (orderInfo.getBondCount() == -1) {
            //获取失败
            mRlRemindObtainMyBondError.setVisibility(View.VISIBLE);
            // On failure the retry prompt replaces the deduction row; the alpha and enabled state
            // are left as they were.
            mRlReducePrice.setVisibility(View.GONE);
        } else if (orderInfo.getBondCount() == 0) {
            //没有劳动币
            mRlReducePrice.setAlpha(0.4f);
            // With no coins the row stays visible but dimmed and disabled, and the checkbox is
            // forced off so no deduction is requested.
            mRlReducePrice.setEnabled(false);
            mCheckBoxRecucePrice.setChecked(false);
            mRlRemindObtainMyBondError.setVisibility(View.GONE);
            mRlReducePrice.setVisibility(View.VISIBLE);
        } else {
            //有劳动币
            mRlReducePrice.setAlpha(1.0f);
            // The full alpha and enabled state undo any earlier zero-coin state, since this method
            // runs again after each change.
            mRlReducePrice.setEnabled(true);
            mRlRemindObtainMyBondError.setVisibility(View.GONE);
            mRlReducePrice.setVisibility(View.VISIBLE);
        }
    }

    public View getRootView() {
        return mLlRoot;
    }

    @OnClick({R.id.bt_pay, R.id.rl_reduce_price, R.id.ll_main_info, R.id.bt_getMyBond_retry})
    public void onClick(View view) {
        // Every bound click is passed to the activity, which tells the views apart by id.
        activity.onClick(view);
    }

    public void updateMailAddress(final OrderInfo orderInfo) {
        //初始化地址信息
        if (orderInfo.getOrderDoorBell().isNeedUserMailAddress()) {
            mLlMainInfo.setVisibility(View.VISIBLE);
            final InputMailAddressActivity.OrderMailFgtDoorBell orderMailFgtDoorBell = orderInfo.getMailDoorBell();
            // An empty phone number counts as no address yet: user details are hidden and the hint
            // text prompts the user to fill one in.
            if (TextUtils.isEmpty(orderMailFgtDoorBell.getMailPhoneNum())) {
                mLlUserInfoTop.setVisibility(View.GONE);
                mTvMailAddress.setText(R.string.hintFullInAddress);
            } else {
                mLlUserInfoTop.setVisibility(View.VISIBLE);
                mTvMailUsername.setText(orderMailFgtDoorBell.getMailUserName());
                mTvMailPhonenum.setText(orderMailFgtDoorBell.getMailPhoneNum());
                // Country and street are joined with a single space; null parts show up as the
                // text "null".
                mTvMailAddress.setText(orderMailFgtDoorBell.getMailAddressCountry() + " " + orderMailFgtDoorBell.getMailAddressStreet());
            }
        } else {
            mLlMainInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 1 unless the user picked the other row, matching the initial default.
     */
    public int getPayType() {
        return payType;
    }

    public String getPayChannel() {
        return payChannel;
    }
}
