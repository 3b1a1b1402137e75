/*
 * Shows the price of the current product's question-bank VIP and opens the order page for it.
 * onResume always calls loadPrice. loadPrice first checks the user's permission: a VIP gets a
 * fixed message and a disabled button. Otherwise the price JSON is fetched on an io thread and
 * shown on the main thread. The buy button stays disabled while a load runs, and it uses priceBean
 * to choose between retrying the load and starting the order. startOrder passes the discounted
 * sale price to the page navigator.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.shell_basic.bean.OrderDoorBell;
import com.tellenix.shell_basic.bean.TopicPriceBean;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购买题库VIP：显示当前产品题库VIP的价格和说明，"购买"打开下单页面。已是题库VIP的用户不能再买。
 */
public class TopicPayActivity extends BaseActivity {

    /**
     * Set in onCreate and read by loadPrice, startOrder and the title for product info and
     * permissions.
     */
    private IAppInfoBridge appInfoBridge;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvDesc;
    private TextView tvBuy;
    /**
     * Null until a price loads. Only showPrice sets it and nothing clears it, so after one
     * successful load a later failed reload still leaves the button starting an order at that
     * price.
     */
    private TopicPriceBean.PriceBean priceBean;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TopicPayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_pay_activity);
        appInfoBridge = AppComponent.obtain(this).getAppInfoBridge();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("购买题库VIP");
        toolbar.setNavigationIcon(R.drawable.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvName = findViewById(R.id.tv_topic_pay_name);
        tvPrice = findViewById(R.id.tv_topic_pay_price);
        tvDesc = findViewById(R.id.tv_topic_pay_desc);
        tvBuy = findViewById(R.id.tv_topic_pay_buy);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no price yet the button acts as a retry, which is why showLoadError
                // re-enables it.
                if (priceBean == null) {
                    loadPrice();
                } else {
                    startOrder();
                }
            }
        });
        tvName.setText(appInfoBridge.getProductInfo().getProductName() + "题库VIP");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 买完回到这里时按新的权限刷新
        loadPrice();
    }

    private void loadPrice() {
        // A VIP never reaches the request. The button is disabled and stays that way, because
        // neither showPrice nor showLoadError runs on this path.
        if (appInfoBridge.getUserPermission().isTopicVip()) {
            tvPrice.setText("您已开通题库VIP");
            tvBuy.setEnabled(false);
            return;
        }
        // Captured before switching threads, so the callable uses only the application context and
        // the plain product type string.
        final Context appContext = getApplicationContext();
        final String productType = appInfoBridge.getProductInfo().getProductType();
        tvPrice.setText("加载中...");
        // Disabled during the load, so clicks are ignored until showPrice or showLoadError enables
        // the button again.
        tvBuy.setEnabled(false);
        Subscription subscription = Observable.fromCallable(new Callable<TopicPriceBean>() {
            @Override
            public TopicPriceBean call() {
                String json = AppComponent.obtain(appContext).getTopicDataBridge().getPriceResult(appContext, productType);
                // An empty reply becomes null. onNext treats it the same as a parsed bean without
                // a price and shows the error text.
                return TextUtils.isEmpty(json) ? null : TopicPriceBean.objectFromData(json);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<TopicPriceBean>() {
                    @Override
                    public void onNext(TopicPriceBean topicPriceBean) {
                        if (topicPriceBean == null || topicPriceBean.getPrice() == null) {
                            showLoadError();
                        } else {
                            showPrice(topicPriceBean.getPrice());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoadError();
                    }
                });
        // Registered with the activity's helper, like every other load started here.
        getOnDestoryCencelHelper().add(subscription);
    }

    private void showLoadError() {
        tvPrice.setText("网络错误，点击购买重试");
        tvBuy.setEnabled(true);
    }

    private void showPrice(TopicPriceBean.PriceBean price) {
        priceBean = price;
        tvPrice.setText("￥" + salePrice(price));
        StringBuilder desc = new StringBuilder();
        // Each describe becomes "name：desc" on its own line, and trim() removes the last newline.
        // When the list is empty, the description is set to empty text.
        if (!CollectionUtils.isEmpty(price.getDescribes())) {
            for (TopicPriceBean.Describe describe : price.getDescribes()) {
                desc.append(describe.getName()).append('：').append(describe.getDesc()).append('\n');
            }
        }
        tvDesc.setText(desc.toString().trim());
        tvBuy.setEnabled(true);
    }

    /**
     * 折扣为百分比，0 表示不打折：200 打 80 为 160
     */
    private static double salePrice(TopicPriceBean.PriceBean price) {
        // A discount of 0 and a discount of 100 give the same price, and 50 halves it.
        return price.getDiscount() != 0 ? price.getPrice() * price.getDiscount() / 100.0 : price.getPrice();
    }

    private void startOrder() {
        String productName = appInfoBridge.getProductInfo().getProductName() + "题库VIP";
        // priceBean is non-null here, because the click handler calls startOrder only after
        // showPrice has set it. The id is turned into a string by concatenation.
        OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.TopicLib, priceBean.getId() + "", productName,
                salePrice(priceBean), false);
        // The OrderDoorBell's values are unpacked into separate arguments. The order type goes as
        // its enum ordinal and the data as its string form.
        AppComponent.obtain(this).getPageNavigator().startOrder(this,
                orderDoorBell.getId(),
                orderDoorBell.getProductName(),
                orderDoorBell.getOrderType().ordinal(),
                orderDoorBell.getPrice(),
                orderDoorBell.getPrivilegePrice(),
                orderDoorBell.getPrivilegeDesc(),
                orderDoorBell.getBuyCountLimit(),
                orderDoorBell.isNeedUserMailAddress(),
                orderDoorBell.getData().toString());
    }
}
