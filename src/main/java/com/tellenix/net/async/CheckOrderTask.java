/*
 * Polls the server for an order's status in the background while a loading dialog is shown, and
 * reports whether the order was confirmed. onPreExecute shows the dialog and doInBackground runs
 * pollOrderStatus. onPostExecute goes through handleResult, which dismisses the dialog and passes
 * the outcome to the subclass via onCheckResult. Because the dialog field is set only in
 * onPreExecute, that step must run before the result is handled.
 */
package com.tellenix.net.async;

import android.content.Context;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 轮询订单状态
 */
public abstract class CheckOrderTask extends InfiniteAsyncTask {
    private final Context context;

    private final String orderId;

    private LoadingDialog loadingDialog;
    private static final String TAG = "CheckOrderSuccessTask";


    public CheckOrderTask(Context context, String orderId) {
        this.context = context;

        this.orderId = orderId;

        // Both arguments must be non-null; otherwise construction fails with an exception.
        org.apache.commons.lang3.Validate.notNull(context);
        org.apache.commons.lang3.Validate.notNull((Object) orderId);
    }


    /**
     * 最多查询12次, 每次失败后等待8秒
     */
    protected Boolean pollOrderStatus(String[] params) {
        boolean result = false;
        // In the worst case this makes 12 attempts with an 8-second wait after each empty or
        // unconfirmed reply, about 96 seconds plus request time. An exception skips the wait, so
        // the next attempt starts at once.
        for (int i = 0; i < 12; i++) {
            try {
                String response = NetUtil.getInstance(context).get(NetUtil.CacheType.NetOnly, ApiUrls.getCheckOrderUrl(orderId));
                LogUtil.debug(TAG, "检查订单是否成功----->" + response);
                if (TextUtils.isEmpty(response)) {
                    TimeUnit.SECONDS.sleep(8);
                    continue;
                }

                JSONObject json = new JSONObject(response);

                JSONObject data = json.optJSONObject("data");
                // Only data.status equal to 1 confirms the order; a missing data object counts as
                // not yet confirmed.
                if (data != null && data.getInt("status") == 1) {
                    result = true;
                    break;
                } else {
                    TimeUnit.SECONDS.sleep(8);
                }
            } catch (Exception e) {
                LogUtil.error(getClass(), e);
            }
        }
        return result;
    }

    /**
     * 处理订单确认的结果
     */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        loadingDialog.dismiss();
        // Boolean.TRUE == result compares references; a true boxed from pollOrderStatus's boolean
        // is the cached Boolean.TRUE, so it passes, while null counts as false.
        onCheckResult(Boolean.TRUE == result);
    }

    protected abstract void onCheckResult(boolean result);


    @Override
    protected Object doInBackground(Object[] params) {
        // The params are copied into a String[] for pollOrderStatus, which polls by orderId and
        // does not read them.
        return pollOrderStatus(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = LoadingDialog.show(context, "订单确认中");
    }
}
