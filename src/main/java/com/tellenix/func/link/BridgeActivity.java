/*
 * Acts as a pass-through screen for incoming links: onCreate decrypts the link Uri with
 * MobLinkUtil.decryptLinkUri, hands the rebuilt Uri to AppFoundationRouter and then closes itself,
 * whether or not decryption worked. onReturnSceneData only logs the scene it receives.
 */
package com.tellenix.func.link;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tellenix.app_foundation.router.AppFoundationRouter;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.LogUtil;

public class BridgeActivity extends BaseActivity implements SceneRestorable {

    private static final String TAG = "BridgeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        LogUtil.logValue(TAG, data);
        Uri realUri = MobLinkUtil.decryptLinkUri(data);
        if (realUri != null) {
            AppFoundationRouter.open(this, realUri.toString());
        } else {
            Log.e(TAG, "Bridge解析参数失败:" + data);
        }
        // Finishing unconditionally keeps this screen out of the back stack, including after a
        // failed decryption.
        finish();
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        LogUtil.logMessage(TAG, scene.toString());
    }
}
