/*
 * Bottom purchase bar for a product page. The constructor inflates the layout and keeps the buy
 * button disabled until bindOrder supplies an OrderDoorBell. bindOrder shows the price, sets the
 * service and buy click handlers and stores the order. startOrder later reads that order once the
 * buy flow passes the login check. Both handlers find the hosting Activity by unwrapping the
 * view's Context and do nothing when none is found.
 */
package com.tellenix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.contract.AppComponent;
import com.tellenix.func.shop.order.OrderDoorBell;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.sytatia.escode.R;

/**
 * 商品页底部的购买栏：价格、咨询客服与立即购买(登录后进入支付页)。
 */
public class ShoppingBottomFunctionView extends LinearLayout {

    private TextView tvPrice;
    private TextView tvService;
    private TextView tvBuy;
    private OrderDoorBell orderDoorBell;

    public ShoppingBottomFunctionView(Context context) {
        this(context, null);
    }

    public ShoppingBottomFunctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingBottomFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.shopping_bottom_function_view, this, true);
        tvPrice = findViewById(R.id.tv_price);
        tvService = findViewById(R.id.tv_service);
        tvBuy = findViewById(R.id.tv_buy);
        // Stays disabled until bindOrder runs, so a tap cannot reach startOrder while
        // orderDoorBell is still null.
        tvBuy.setEnabled(false);
    }

    /**
     * 绑定要购买的商品
     *
     * @param showService 是否显示咨询客服
     */
    public void bindOrder(OrderDoorBell orderDoorBell, boolean showService) {
        this.orderDoorBell = orderDoorBell;
        // The privilege price is shown only when it is above zero and below the list price. For
        // example, price 99 with privilege 79 shows ￥79.0, while privilege 0 or 120 shows ￥99.0.
        double price = orderDoorBell.getPrivilegePrice() > 0 && orderDoorBell.getPrivilegePrice() < orderDoorBell.getPrice()
                ? orderDoorBell.getPrivilegePrice() : orderDoorBell.getPrice();
        tvPrice.setText("￥" + price);
        tvService.setVisibility(showService ? VISIBLE : GONE);
        tvService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                // The service dialog needs a support FragmentManager, so a host that is a plain
                // Activity gets no dialog and no error.
                if (activity instanceof FragmentActivity) {
                    ChatWithServiceDialog.newInstance().show(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        });
        tvBuy.setEnabled(true);
        tvBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = findActivity();
                if (activity == null) {
                    return;
                }
                // startOrder is handed to Login2Activity.checkLogin as a callback rather than
                // called directly, so opening the order page depends on that check running the
                // Runnable.
                Login2Activity.checkLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        startOrder(activity);
                    }
                });
            }
        });
    }

    private void startOrder(Activity activity) {
        // Reads the order bound most recently. The order type is sent as its enum ordinal, so
        // reordering that enum's constants changes the number passed on; the extra data is sent in
        // its toString form.
        OrderDoorBell bell = this.orderDoorBell;
        AppComponent.obtain(activity).getPageNavigator().startOrder(activity,
                bell.getId(),
                bell.getProductName(),
                bell.getOrderType().ordinal(),
                bell.getPrice(),
                bell.getPrivilegePrice(),
                bell.getPrivilegeDesc(),
                bell.getBuyCountLimit(),
                bell.isNeedUserMailAddress(),
                bell.getData().toString());
    }

    @Nullable
    private Activity findActivity() {
        Context context = getContext();
        // Walks down the ContextWrapper chain, because a view's Context may wrap the Activity.
        // Returns null when the chain reaches a non-wrapper without meeting an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
