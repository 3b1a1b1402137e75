/*
 * Shows a checkout page for a single product whose details arrive as routed Intent extras, and
 * takes it through coupon lookup, order submission, payment and server confirmation. onCreate
 * injects the extras, builds an OrderInfo from them, binds it to an OrderViewControler and picks
 * one PayCallback from a map keyed by order type; that callback adds per-type work when the page
 * is prepared, when payment starts and when it succeeds. The pay button checks login, account kind
 * and mail address, calls onPaying, submits the order and, if the server accepts it, starts WeChat
 * or Alipay payment according to the view's pay type. A paid order is confirmed with the server,
 * or handed to a lucky-buy status screen, before success is shown and broadcast. Every request and
 * task is handed to getOnDestoryCencelHelper().
 */
package com.tellenix.func.shop.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblelio.views.LoadingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellenix.bean.Code;
import com.tellenix.bean.OrderBody;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.async.CheckOrderTask;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.ui.activity.InputMailAddressActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.LuckBuyJoinStateActivity;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.ui.dialog.OrderSuccessDialogFgt;
import com.tellenix.util.Analytics;
import com.tellenix.util.DateUtils2;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StringUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(name = "支付页面", path = "/shop/order")
public class OrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "OrderActivity";

    private OrderViewControler orderView;
    private OrderInfo orderInfo;

    /**
     * Filled by ARouter inject in onCreate; if it is absent the injector only logs, and onCreate
     * then throws because it must not be null.
     */
    @Autowired(name = "product_id", desc = "产品id", required = true)
    String productId;

    @Autowired(name = "product_name", desc = "产品名称", required = true)
    String productName;

    /**
     * The original unit price. onPaySuccess also shows this value, not the amount actually paid,
     * in the success dialog.
     */
    @Autowired(name = "price", desc = "原价,也是单价", required = true)
    double price;

    /**
     * Holds the ordinal of an OrderType, not the enum itself. onCreate indexes OrderType.values()
     * with it, so it must lie within the enum's range; when the extra is missing it stays 0 and
     * selects the first constant.
     */
    @Autowired(name = "order_type", desc = "订单类型", required = true)
    int orderType;

    @Autowired(name = "need_address", desc = "是否需要用户的收货地址", required = true)
    boolean needAddress;

    @Autowired(name = "privilege_price", desc = "优惠价", required = true)
    double privilegePrice;

    @Autowired(name = "privilege_desc", desc = "优惠描述", required = true)
    String privilegeDesc;

    /**
     * Keeps 1 when the extra is missing; onCreate also raises any value below 1 to 1.
     */
    @Autowired(name = "limit_count", desc = "最大的购买数量", required = false)
    int limitCount = 1;

    /**
     * Passed through unchanged to the OrderMessage posted after a successful payment; the
     * deprecated start passes the product data's toString here.
     */
    @Autowired(name = "extra", desc = "额外的数据，会发送到支付成功的回调", required = false)
    String extra;

    /**
     * Chosen in onCreate from payCallbacks by the product's order type. The pay, WeChat and Alipay
     * paths call it without a null check, so every OrderType needs an entry, which the constructor
     * enforces.
     */
    private PayCallback payCallback;

//以下是各个订单类型在支付各阶段的额外事件

    private final Map<OrderType, PayCallback> payCallbacks = new HashMap<>();

    /**
     * Each block builds one callback and registers it under its own getOrderType2 value. The
     * closing size check makes construction throw unless the number of distinct keys equals the
     * number of OrderType constants. Adding an enum constant without a callback, or registering
     * two callbacks under the same type (the second overwrites the first and the map stays one
     * short), therefore fails when the activity is created.
     */
    public OrderActivity() {

        {
            PayCallback callback = new PayCallback() {
                @Override
                public OrderType getOrderType2() {
                    return OrderType.VideoCourse;
                }

                @Override
                public void onPrepare() {

                }

                @Override
                public void onPaying() {
                    Analytics.onEvent("LessonPaying", new HashMap<>());
                }

                // Confirms the order with the server through checkOrderAfterPay before logging the
                // analytics event.
                @Override
                public void onPaySuccess() {
                    //视频课程，调用检查订单是否疗养成功接口
                    checkOrderAfterPay();

                    Analytics.onEvent("LessonPayOff", new HashMap<String, Object>());
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }

        {

            PayCallback callback = new PayCallback() {
                @Override
                public OrderType getOrderType2() {
                    return OrderType.TopicLib;
                }

                @Override
                public void onPrepare() {

                }

                @Override
                public void onPaying() {
                    Analytics.onEvent("TikuPaying", new HashMap<>());
                }

                @Override
                public void onPaySuccess() {
                    //题库产品，调用检查订单是否疗养成功接口
                    checkOrderAfterPay();

                    Analytics.onEvent("TikuPayOff", new HashMap<String, Object>());
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }

        {
            PayCallback callback = new PayCallback() {
                @Override
                public OrderType getOrderType2() {
                    return OrderType.Book;
                }

                @Override
                public void onPrepare() {

                }

                @Override
                public void onPaying() {

                }

                @Override
                public void onPaySuccess() {
                    checkOrderAfterPay();
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }


        {
            PayCallback callback = new PayCallback() {
                @Override
                public OrderType getOrderType2() {
                    return OrderType.LiveAudition;
                }


                @Override
                public void onPrepare() {

                }

                @Override
                public void onPaying() {

                }

                @Override
                public void onPaySuccess() {
                    checkOrderAfterPay();
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }


        {
            PayCallback callback = new PayCallback() {
                @Override
                public OrderType getOrderType2() {
                    return OrderType.LuckBuy;
                }


                // Runs from onCreate after the view is bound. When the product data has
                // luck_buy_double_times with a count above zero, it reveals the back-description
                // view with its icon and text built from that count.
                @Override
                public void onPrepare() {
                    JSONObject jnLuck = orderInfo.getProduct().getData();
                    if (jnLuck != null) {
                        Object obj = jnLuck.opt("luck_buy_double_times");
                        if (obj != null) {
                            Integer times = (Integer) obj;
                            if (times > 0) {
                                TextView backDesc = orderView.getBackDescView();

                                backDesc.setVisibility(View.VISIBLE);

                                backDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_back, 0, 0, 0);
                                backDesc.setText(String.format("前%s次参与双倍返现金券", DateUtils2.formatCount(times)));
                            }
                        }

                    }
                }

                @Override
                public void onPaying() {

                }

                // Lucky-buy orders skip server confirmation and the success dialog. The join-state
                // screen opens only when the product id is all digits, and the page finishes
                // either way.
                @Override
                public void onPaySuccess() {
                    String luckBuyId = orderInfo.getProduct().getId();
                    if (TextUtils.isDigitsOnly(luckBuyId)) {
                        JSONObject jn = orderInfo.getProduct().getData();
                        // Stays 0 unless the data has stageId as a digits-only String; for example
                        // "12" gives 12, while a numeric JSON value is ignored and leaves 0.
                        int stageId = 0;
                        Object stageIdObj;
                        if (jn != null && (stageIdObj = jn.opt("stageId")) != null
                                && stageIdObj instanceof String
                                && TextUtils.isDigitsOnly((String) stageIdObj)) {
                            stageId = Integer.parseInt((String) stageIdObj);
                        }

                        LuckBuyJoinStateActivity.start(mActivity,
                                Integer.parseInt(luckBuyId),
                                stageId,
                                orderInfo.getOrderId());
                    }
                    OrderActivity.this.finish();
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }

        {
            final PayCallback callback = new PayCallback() {

                // Set in onPrepare and read in onPaySuccess, so the upgrade is confirmed under the
                // original item's id, not the new order id.
                private String originalId;

                @Override
                public OrderType getOrderType2() {
                    return OrderType.CourseUpdate;
                }

                @Override
                public void onPrepare() {
                    // A missing data object or a null value both raise NullPointerException;
                    // commons-lang3 Validate.notNull throws that for null. Either is turned into a
                    // RuntimeException, so onCreate fails for an upgrade order without that key.
                    try {
                        JSONObject jsonObject = orderInfo.getProduct().getData();
                        originalId = (String) jsonObject.opt("UPDATE_CLASS_AND_Relted_ORIGINAL_ID");
                        org.apache.commons.lang3.Validate.notNull((Object) originalId);
                    } catch (NullPointerException e) {
                        throw new RuntimeException("你忘记加原始id这个参数了");
                    }
                }

                @Override
                public void onPaying() {
                    Analytics.onEvent("LessonUpgrade", new HashMap<String, Object>());
                }

                @Override
                public void onPaySuccess() {
                    confirmOrder(originalId);
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }


        {
            final PayCallback callback = new PayCallback() {

                @Override
                public OrderType getOrderType2() {
                    return OrderType.AccurateTopic;
                }

                @Override
                public void onPrepare() {
                }

                @Override
                public void onPaying() {

                }

                @Override
                public void onPaySuccess() {
                    checkOrderAfterPay();
                }
            };

            payCallbacks.put(callback.getOrderType2(), callback);
        }

        // For example, seven constants need seven distinct registrations; any other count throws
        // here.
        if (payCallbacks.size() != OrderType.values().length) {
            throw new RuntimeException("你没有注册全部的支付事件 " + OrderType.class.getSimpleName());
        }
    }

    /**
     * Lucky-buy orders and users for whom hasService2 is true get no coupon deduction: the maximum
     * is set to 0 and the price is recomputed with no request. Other users have their remaining
     * coupon balance fetched, with one retry, on the IO scheduler, and the result is delivered on
     * the main thread.
     */
    private void checkCoupon() {
        if (orderInfo.getProduct().getOrderType() == OrderType.LuckBuy
                || UserInfoManager.getInstance(getApplicationContext()).hasService2()) {
            orderInfo.setMaxDeduction(0);
            orderInfo.computePayPrice(true);
            return;
        }

        {
            LoadingDialog dialog = LoadingDialog.show(this);
            Subscription subs = ApiClient.getMobileUserApiService()
                    .getRemainMoney(UserInfoManager.getInstance(getApplicationContext()).getUsername2())
                    .retry(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> {
                        dialog.dismiss();
                    })
                    .subscribe(new CancelableSubscriber() {
                        public void setCouponCount(Integer count) {
                            LogUtil.info(TAG, "username:" + UserInfoManager.getInstance(getApplicationContext()).getUsername2()
                                    + "  点券数量:" + count);
                            // A null count stores -1, the same value the error path stores,
                            // instead of a real balance.
                            if (count == null) {
                                orderInfo.setMaxDeduction(-1);
                            } else {
                                orderInfo.setMaxDeduction(count);
                            }
                            orderInfo.computePayPrice(true);
                        }

                        @Override
                        public void onNext(Object count) {
                            setCouponCount((Integer) count);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil2.show("获取点券数量失败", Toast.LENGTH_LONG);
                            orderInfo.setMaxDeduction(-1);
                        }

                        // The price view is redrawn only after a successful fetch; onNext has
                        // already recomputed the price before this runs.
                        @Override
                        public void onCompleted() {
                            orderView.showPriceInfo(true, orderInfo);

                        }
                    });

            getOnDestoryCencelHelper().add(subs);
        }
    }

    /**
     * The AppComponent is looked up through the application's getSystemService, keyed by its class
     * name. Validate.notNull throws if it or its page navigator is missing. The order type is sent
     * as its ordinal to match the values()[orderType] lookup in onCreate.
     */
    @Deprecated
    public static void start(Context context, OrderDoorBell mid) {
        AppComponent appComponent = (AppComponent) context.getApplicationContext()
                .getSystemService(AppComponent.class.getName());
        org.apache.commons.lang3.Validate.notNull(appComponent);
        IPageNavigator iPageNavigator = appComponent.getPageNavigator();
        org.apache.commons.lang3.Validate.notNull(iPageNavigator);
        iPageNavigator.startOrder(
                context,
                mid.getId(),
                mid.getProductName(),
                mid.getOrderType().ordinal(),
                mid.getPrice(),
                mid.getPrivilegePrice(),
                mid.getPrivilegeDesc(),
                mid.getBuyCountLimit(),
                mid.isNeedUserMailAddress(),
                mid.getData().toString());
    }

    /**
     * Runs a CheckOrderTask for the given id. Success shows the success flow through onPaySuccess.
     * Failure shows a dialog that can't be dismissed by tapping outside; it offers a
     * customer-service chat, and its cancel button only closes it.
     */
    private void confirmOrder(String orderId) {
        InfiniteAsyncTask<String, Integer, Boolean> confirmOrder = new CheckOrderTask(mActivity, orderId) {
            @Override
            protected void onCheckResult(boolean success) {
                if (success) {
                    OrderActivity.this.onPaySuccess();
                } else {
                    new AlertDialog.Builder(OrderActivity.this.mActivity)
                            .setCancelable(false)
                            .setTitle("确认订单失败")
                            .setMessage(StringUtils.colored(getString(R.string.sorryPaySuccessButOrderConfirmError), Color.RED))
                            .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ChatWithServiceDialog.newInstance().show(getSupportFragmentManager());
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();
                }
            }
        }.startWork();
        // The task is registered after startWork has been called on it.
        getOnDestoryCencelHelper().add(confirmOrder);
    }

    /**
     * Sends the order to the server: user id, order id, username, total and pay price, the type
     * code, the platform "android", the deduction, the view's pay channel, a fixed 0 and the three
     * mail fields. retry(2) allows up to three attempts before onError. Payment starts only from
     * onResult.
     */
    private void submitOrder() {
        LoadingDialog dialog = LoadingDialog.show(this, "提交订单中...");
        Subscription subs = ApiClient.getMainApiService()
                .prepareOrder(UserInfoManager.getInstance(getApplicationContext()).getUserId(),
                        orderInfo.getOrderId(),
                        UserInfoManager.getInstance(getApplicationContext()).getUsername2(),
                        orderInfo.getTotalPrice(),
                        orderInfo.getPayPrice(),
                        orderInfo.getProduct().getOrderType().getType(),
                        "android",
                        orderInfo.getDeduction(),
                        orderView.getPayChannel(),
                        0,
                        orderInfo.getMailInfo().getAddress(),
                        orderInfo.getMailInfo().getMailPhoneNum(),
                        orderInfo.getMailInfo().getMailUserName())
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    dialog.dismiss();
                })
                .subscribe(new CancelableSubscriber() {
                    private void showSubmitError() {
                        ToastUtil2.show("提交订单失败,请检查网络后重试", Toast.LENGTH_LONG);
                        Snackbar.make(orderView.getRootView(), "提交订单失败,请检查网络后重试", Snackbar.LENGTH_LONG)
                                .show();
                    }

                    public void onResult(Code res) {
                        // Success needs both a non-null Code and isSuccess. Anything else shows
                        // the same toast and snackbar as a network error.
                        if (res != null && res.isSuccess()) {

                            // Pay type 1 selects Alipay; every other value falls through to
                            // WeChat.
                            if (orderView.getPayType() == 1) {
                                LogUtil.debug("选择的支付方式------》", "使用支付宝支付");

                                payByAlipay();
                            } else {
                                LogUtil.debug("选择的支付方式------》", "使用微信支付");

                                payByWeixin();
                            }
                        } else {
                            showSubmitError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showSubmitError();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Object code) {
                        onResult((Code) code);
                    }
                });

        getOnDestoryCencelHelper().add(subs);
    }

    /**
     * Payment requires WeChat to be installed and its supported API level to be at least the SDK's
     * PAY_SUPPORTED_SDK_INT. The app is registered with the API before the check.
     */
    private boolean isWeixinAvailable() {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }

    private void payByWeixin() {
        // The body is built from the login name, product id, current product's server port and
        // mail info. Its toString is the description passed to the pay task.
        OrderBody orderBody = OrderBody.getInstance(
                UserInfoManager.getInstance(getApplicationContext()).getLoginName()
                , orderInfo.getProduct().getId()
                , AppProductManager.getCurrentProduct().getProductServerPort()
                , orderInfo.getMailInfo());


        final String orderId = orderInfo.getOrderId();
        double mTotalFee = orderInfo.getPayPrice();
        // Stops with a toast when there is no order id or the pay price is 0 or below, so a
        // zero-price order never reaches the pay task.
        if (TextUtils.isEmpty(orderId) || mTotalFee <= 0) {
            ToastUtil2.show(getString(R.string.pay_error_usedontlogin), Toast.LENGTH_LONG);
            LogUtil.debug(TAG, "user haven't login");
            return;
        }
        // In a debug configuration every WeChat payment is sent as 0.01, whatever the computed
        // price.
        if (AppComponent.getInstance()
                .getAppStaticConfig().isDebug()) {
            mTotalFee = 0.01;
        }

        if (!isWeixinAvailable()) {
            ToastUtil.show(this, "抱歉，您尚未安装微信");
        } else {

            WeixinPayTask payTask =
                    new WeixinPayTask(this, orderId,
                            mTotalFee, orderBody.toString(),
                            new WeixinPayTask.PayCallback() {
                                // Success is forwarded to the order type's callback. Failure and
                                // cancel show the same retry dialog, whose retry reruns
                                // payByWeixin from the start, rebuilding the body and rechecking
                                // the guards.
                                @Override
                                public void onSuccess() {
                                    payCallback.onPaySuccess();
                                }

                                @Override
                                public void onFail() {
                                    new AlertDialog.Builder(OrderActivity.this)
                                            .setCancelable(false)
                                            .setTitle("支付失败")
                                            .setMessage("再给一次机会我们一定会成功的！(●′ω`●)")
                                            .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    payByWeixin();
                                                }
                                            })
                                            .setNegativeButton(android.R.string.cancel, null)
                                            .show();

                                    LogUtil.debug(TAG,
                                            "onFail-----------OrderActivity----------------");
                                }

                                @Override
                                public void onCancel() {
                                    new AlertDialog.Builder(OrderActivity.this)
                                            .setCancelable(false)
                                            .setTitle("支付失败")
                                            .setMessage("再给一次机会我们一定会成功的！(●′ω`●)")
                                            .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    payByWeixin();
                                                }
                                            })
                                            .setNegativeButton(android.R.string.cancel, null)
                                            .show();

                                    LogUtil.debug(TAG, "用户取消支付");
                                }
                            });

            payTask.startWork();
            getOnDestoryCencelHelper().add(payTask);
        }
    }

    /**
     * Mirrors payByWeixin with the same body, guards and debug amount, but it does not check
     * whether an app is installed, and it passes the amount as a String.
     */
    private void payByAlipay() {

        OrderBody orderBody = OrderBody.getInstance(
                UserInfoManager.getInstance(getApplicationContext()).getLoginName()
                , orderInfo.getProduct().getId()
                , AppProductManager.getCurrentProduct().getProductServerPort()
                , orderInfo.getMailInfo());


        final String orderId = orderInfo.getOrderId();
        double mTotalFee = orderInfo.getPayPrice();
        if (TextUtils.isEmpty(orderId) || mTotalFee <= 0) {
            ToastUtil2.show(getString(R.string.pay_error_usedontlogin), Toast.LENGTH_LONG);
            LogUtil.debug(TAG, "user haven't login");
            return;
        }
        if (AppComponent.getInstance()
                .getAppStaticConfig().isDebug()) {
            mTotalFee = 0.01;
        }

        AliPayTask aliPayTask =
                new AliPayTask(this, orderId,
                        String.valueOf(mTotalFee), orderBody.toString(),
                        new AliPayTask.PayCallback() {
                            @Override
                            public void onPaySucceeded() {
                                payCallback.onPaySuccess();
                            }

                            // Prefixes the message supplied by the task to the retry text; retry
                            // reruns payByAlipay in full.
                            @Override
                            public void onPayFailed(String resultCode, String message) {
                                new AlertDialog.Builder(OrderActivity.this)
                                        .setCancelable(false)
                                        .setTitle("支付失败")
                                        .setMessage(message + "，再给一次机会我们一定会成功的！(●′ω`●)")
                                        .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                payByAlipay();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.cancel, null)
                                        .show();

                            }

                            // A network error only informs the user and offers no retry.
                            @Override
                            public void onPayError() {
                                new AlertDialog.Builder(OrderActivity.this)
                                        .setTitle("网络错误,请稍后重试")
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                            }

                        });
        aliPayTask.startWork();
        getOnDestoryCencelHelper().add(aliPayTask);
    }

    /**
     * Confirms the order with the server under the current order id; used by every order type
     * except lucky-buy and course upgrade.
     */
    private void checkOrderAfterPay() {
        confirmOrder(orderInfo.getOrderId());
    }

    /**
     * The dialog shows productName and the original price; for example, a price of 99.0 shows
     * "￥99.0". The OrderMessage carries the int orderType field (an ordinal) and the extra string.
     * It is posted to the default EventBus and also given to AppOrderManager.
     */
    private void onPaySuccess() {
        OrderSuccessDialogFgt.newInstance(productName, "￥" + price, orderInfo.getProduct()).showAllowingStateLoss(getSupportFragmentManager());

        ToastUtil2.showMessage("订单完成", true);

        OrderMessage orderMessage = new OrderMessage(orderInfo.getOrderId()
                , orderType
                , productId
                , productName, extra);
        EventBus.getDefault().post(orderMessage);

        AppOrderManager.getInstance(this).dispatchOrderMessage(orderMessage);
    }

    //更新邮寄地址
    public void updateMailAddress(InputMailAddressActivity.OrderMailFgtDoorBell mi) {
        // Stores the new mail info, then asks the view to redraw the address from orderInfo.
        orderInfo.setMailInfo(mi);

        orderView.updateMailAddress(orderInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Only 200 is handled, with the address read
        // from the "DATA1" extra.
        switch (resultCode) {
            case 200:
                InputMailAddressActivity.OrderMailFgtDoorBell mi =
                        (InputMailAddressActivity.OrderMailFgtDoorBell) data.getSerializableExtra("DATA1");
                if (mi != null) {
                    orderInfo.setMailInfo(mi);
                }
                updateMailAddress(mi);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is passed to both the price computation and the price display;
        // onCreate and checkCoupon pass true for the same flag.
        orderInfo.computePayPrice(isChecked);
        orderView.showPriceInfo(isChecked, orderInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_main_info) {
            InputMailAddressActivity.start(this, orderInfo.getMailInfo());
        } else if (id == R.id.rl_reduce_price || id == R.id.bt_getMyBond_retry) {
            checkCoupon();
        } else if (id == R.id.bt_pay) {

            //先判断是否已经登陆
            Login2Activity.checkLogin(mActivity, new Runnable() {
                @Override
                public void run() {
                    if (UserInfoManager.getInstance(getApplicationContext()).getUserInfo().isAuditionAccount()) {

                        Snackbar.make(orderView.getRootView(), R.string.audition_account_can_buy_nothing, Snackbar.LENGTH_SHORT).show();
                    } else if (orderInfo.getProduct().isNeedUserMailAddress()
                            && !orderInfo.getMailInfo().userHasInputAddress()) {
                        // 如果需要地址的订单没有填写地址，不能提交
                        Snackbar.make(orderView.getRootView(), R.string.please_input_ur_address, Snackbar.LENGTH_SHORT).show();
                    } else {
                        payCallback.onPaying();

                        submitOrder();
                    }
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Injection must follow super.onCreate and come before any field is read.
        // Validate.noNullElements then throws if productId or productName is still null.
        ARouter.getInstance().inject(this);

        org.apache.commons.lang3.Validate.noNullElements((Iterable) Arrays.asList(productId, productName));

        // For example, a limit of 0 or -3 becomes 1.
        limitCount = Math.max(limitCount, 1);

        orderInfo = new OrderInfo(this);

        // Indexing values() with the injected ordinal throws ArrayIndexOutOfBoundsException if it
        // is outside the enum's range.
        OrderDoorBell param = new OrderDoorBell(OrderType.values()[orderType], productId, productName, price, needAddress, privilegePrice, privilegeDesc, limitCount, extra);

        orderInfo.initProduct(param);

        orderView = new OrderViewControler(this);
        orderView.bindData(orderInfo);

        // This local enum hides the int field orderType for the rest of the method, and it is the
        // map key.
        OrderType orderType = orderInfo.getProduct().getOrderType();

        payCallback = payCallbacks.get(orderType);

        // checkCoupon may answer asynchronously, so the price is drawn once here and again when
        // the coupon request completes. onPrepare runs last, after bindData, because the lucky-buy
        // callback writes to a bound view.
        checkCoupon();
        orderView.showPriceInfo(true, orderInfo);

        payCallback.onPrepare();
    }

    /**
     * getOrderType2 gives the key each callback is registered under. The other three methods are
     * called in order: from onCreate, before submitOrder, and after payment succeeds.
     */
    private interface PayCallback {
        OrderType getOrderType2();

        /**
         * 页面创建时调用
         */
        void onPrepare();

        /**
         * 支付即将进行
         */
        void onPaying();

        /**
         * 支付成功
         */
        void onPaySuccess();
    }
}
