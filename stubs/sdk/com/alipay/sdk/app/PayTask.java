// Stand-in for the Alipay SDK (billing, not served): nothing is ever paid here. Every payment ends
// with resultStatus 6004 (结果未知), so the app asks its own server for the order's payment status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The activity is not kept here, while the real PayTask uses it to open the payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and isShowPayLoading are ignored and no payment screen opens, unlike the real
     * payV2, which waits while the user pays and reports how that ended.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6004");
        result.put("result", "");
        result.put("memo", "支付结果未知");
        return result;
    }
}
