/*
 * Receives WeChat's callback intent, forwards a payment result as a local broadcast and closes
 * itself straight away, so it never stays on screen.
 */
package com.tellenix.func.shop.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信支付结果。WeChat opens "&lt;package&gt;.wxapi.WXPayEntryActivity", which the manifest
 * declares as an alias of this activity. The result goes back to the waiting
 * {@link WeixinPayTask} as a local broadcast.
 */
public class WeixinPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the app id WeixinPayTask stored when it sent the payment request.
        api = WXAPIFactory.createWXAPI(this, WeixinPayTask.lastAppId);
        // An intent the WeChat SDK does not recognise closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are broadcast, carrying just errCode; any response closes the
        // activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(WeixinPayTask.ACTION_PAY_RESULT)
                    .putExtra(WeixinPayTask.EXTRA_ERR_CODE, baseResp.errCode));
        }
        finish();
    }
}
