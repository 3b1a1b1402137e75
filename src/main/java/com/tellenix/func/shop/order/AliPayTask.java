/*
 * Gets a signed Alipay order string from the server for this order, runs the Alipay SDK payment
 * with it, and turns the SDK's result map into one PayCallback call. doInBackground does both
 * network steps and the blocking payment on a worker thread. For an open outcome it also asks the
 * server whether the order is paid and leaves the answer in paidOnServer. onPostExecute then runs
 * on the main thread and reads the result map together with paidOnServer to choose the callback.
 */
package com.tellenix.func.shop.order;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.api.MainApiService;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 支付宝支付：先向服务器取得签名后的订单信息，再交给支付宝 SDK 支付。
 * <p>
 * resultStatus 9000 is a successful payment; the server still confirms the order afterwards.
 * 8000 (处理中) and 6004 (结果未知) leave the outcome open, so the order's payment status is asked
 * from the server once, as Alipay prescribes. Every other status is reported as a failure with its
 * message, and a missing signed order or a network error as an error.
 */
public class AliPayTask extends InfiniteAsyncTask<Void, Void, Map<String, String>> {
    private static final String TAG = "AliPayTask";

    /**
     * 服务器对订单签名的接口，返回支付宝 SDK 需要的订单信息字符串
     */
    static final String SIGN_URL = MainApiService.BASE_URL + "/xtk/pay/alipay/sign.do";

    /**
     * Exactly one method is called per run: onPayError when no result map came back, otherwise
     * onPaySucceeded or onPayFailed, the latter with the raw resultStatus and a message from
     * describe.
     */
    public interface PayCallback {
        void onPaySucceeded();

        void onPayFailed(String resultCode, String message);

        void onPayError();
    }

    private final Activity activity;
    private final String orderId;
    private final String totalFee;
    private final String body;
    private final PayCallback callback;
    /**
     * Whether the server, asked after an open outcome (8000, 6004), has the order as paid.
     */
    private volatile boolean paidOnServer;

    /**
     * @param totalFee 支付金额(元)
     * @param body     订单附加信息, see {@link com.tellenix.bean.OrderBody}
     */
    public AliPayTask(@NonNull Activity activity, @NonNull String orderId, String totalFee,
                      String body, @NonNull PayCallback callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.totalFee = totalFee;
        this.body = body;
        this.callback = callback;
    }

    /**
     * Null when no signed order could be had.
     */
    @Override
    protected Map<String, String> doInBackground(Void... voids) {
        try {
            FormBody.Builder form = new FormBody.Builder()
                    .add("orderNo", orderId)
                    .add("totalAmount", totalFee)
                    .add("body", body == null ? "" : body);
            String response = NetUtil.getInstance(activity).post(SIGN_URL, form);
            LogUtil.debug(TAG, "sign:" + response);
            // A response that is not valid JSON throws here and ends in the catch below, so the
            // page gets onPayError.
            JSONObject json = new JSONObject(response);
            String orderInfo = json.optString("orderInfo");
            // A response without success true or without an orderInfo string leaves nothing to
            // pay, and is reported as onPayError.
            if (!json.optBoolean("success") || TextUtils.isEmpty(orderInfo)) {
                return null;
            }
            // payV2 blocks until the payment ends, so it runs here and not on the main thread.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String resultStatus = result.get("resultStatus");
            if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
                paidOnServer = isOrderPaid();
            }
            // The map is returned for every status, cancels and failures included, so only a
            // missing signed order or an exception yields null.
            return result;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    /**
     * 订单在服务器上是否已支付
     */
    private boolean isOrderPaid() {
        try {
            // NetOnly skips any cached answer, so the status is the server's current one.
            String response = NetUtil.getInstance(activity).get(NetUtil.CacheType.NetOnly, ApiUrls.getCheckOrderUrl(orderId));
            JSONObject data = TextUtils.isEmpty(response) ? null : new JSONObject(response).optJSONObject("data");
            // Only data.status 1 counts as paid; an empty response, a missing data object or any
            // other status gives false, and the page is then told the payment failed.
            return data != null && data.optInt("status") == 1;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (result == null) {
            callback.onPayError();
            return;
        }
        String resultStatus = result.get("resultStatus");
        LogUtil.debug(TAG, "pay result:" + result);
        // For example, status 6004 with the server reporting the order paid still ends in
        // onPaySucceeded.
        if (TextUtils.equals(resultStatus, "9000") || paidOnServer) {
            callback.onPaySucceeded();
        } else {
            callback.onPayFailed(resultStatus, describe(resultStatus, result.get("memo")));
        }
    }

    private static String describe(String resultStatus, String memo) {
        if (resultStatus == null) {
            return "支付失败";
        }
        switch (resultStatus) {
            case "8000":
            case "6004":
                // the server was asked and has not seen the payment
                return "支付未完成";
            case "4000":
                return "订单支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "支付已取消";
            case "6002":
                return "网络连接出错";
            default:
                // Unknown statuses show Alipay's memo when it has one, otherwise the generic text.
                return TextUtils.isEmpty(memo) ? "支付失败" : memo;
        }
    }
}
