/*
 * Asks the server to create a WeChat prepay order and builds a PayReq from its answer on a worker
 * thread. On the main thread it then opens WeChat with that request and waits for a local
 * broadcast carrying WeChat's error code. Each run ends in at most one PayCallback call. The
 * static lastAppId and the broadcast action and extra are shared with WeixinPayEntryActivity,
 * which has to read the same values.
 */
package com.tellenix.func.shop.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellenix.net.api.MainApiService;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 微信支付：先向服务器统一下单取得预支付参数，再调起微信客户端支付。
 * <p>
 * WeChat reports the result to {@link WeixinPayEntryActivity}, which sends it back here as the local
 * broadcast {@link #ACTION_PAY_RESULT}. The server only counts an order as paid once the payment
 * platform has notified it, so a success here is followed by the order check.
 */
public class WeixinPayTask extends InfiniteAsyncTask<Void, Void, PayReq> {
    private static final String TAG = "WeixinPayTask";

    /**
     * 统一下单接口，返回调起支付所需的参数
     */
    static final String PREPAY_URL = MainApiService.BASE_URL + "/xtk/pay/wechat/prepay.do";

    static final String ACTION_PAY_RESULT = "weixin_pay_result";
    static final String EXTRA_ERR_CODE = "err_code";

    /**
     * The app id of the last payment sent, which WeixinPayEntryActivity needs to read WeChat's
     * answer.
     */
    static volatile String lastAppId;

    public interface PayCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }

    private final Context context;
    private final String orderId;
    private final double totalFee;
    private final String body;
    private final PayCallback callback;
    /**
     * Non-null only while waiting for WeChat's answer.
     */
    private BroadcastReceiver resultReceiver;

    /**
     * @param totalFee 支付金额(元)
     * @param body     订单附加信息, see {@link com.tellenix.bean.OrderBody}
     */
    public WeixinPayTask(@NonNull Context context, @NonNull String orderId, double totalFee,
                         String body, @NonNull PayCallback callback) {
        this.context = context;
        this.orderId = orderId;
        this.totalFee = totalFee;
        this.body = body;
        this.callback = callback;
    }

    /**
     * Null when the server gives no prepay order.
     */
    @Override
    protected PayReq doInBackground(Void... voids) {
        try {
            FormBody.Builder form = new FormBody.Builder()
                    .add("orderNo", orderId)
                    // 微信支付的金额单位为分
                    .add("totalFee", String.valueOf(Math.round(totalFee * 100)))
                    .add("body", body == null ? "" : body);
            String response = NetUtil.getInstance(context).post(PREPAY_URL, form);
            LogUtil.debug(TAG, "prepay:" + response);
            JSONObject json = new JSONObject(response);
            // A false success flag becomes a null result and so onFail.
            if (!json.optBoolean("success")) {
                return null;
            }
            PayReq req = new PayReq();
            // getString throws when any of these keys is missing, which the catch turns into null
            // and then onFail; only package has a default.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            return req;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(PayReq req) {
        if (req == null) {
            callback.onFail();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        // The app id comes from the server's answer, so it is registered and recorded anew for
        // each payment.
        api.registerApp(req.appId);
        lastAppId = req.appId;
        // Registered before sendReq so the receiver is in place before WeChat can answer.
        registerResultReceiver();
        // If WeChat could not be opened, the receiver is removed again and the page gets onFail.
        if (!api.sendReq(req)) {
            unregisterResultReceiver();
            callback.onFail();
        }
    }

    private void registerResultReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver handle one answer only; later broadcasts
                // for the same action reach nothing from this task.
                unregisterResultReceiver();
                // A broadcast without the extra counts as ERR_COMM and so as onFail.
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    callback.onSuccess();
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callback.onCancel();
                } else {
                    callback.onFail();
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, new IntentFilter(ACTION_PAY_RESULT));
    }

    private void unregisterResultReceiver() {
        // Does nothing when no receiver is registered, so its several callers need no checks of
        // their own.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    /**
     * Also stops waiting for WeChat's answer, so no callback reaches a destroyed page.
     */
    @Override
    public void cancel() {
        super.cancel();
        unregisterResultReceiver();
    }
}
