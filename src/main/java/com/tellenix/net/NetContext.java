/*
 * Static helpers for ApiClient subclasses: the user token from UserInfoManager's getUsername2, the
 * current product type, and the application context held by AppComponent.
 */
package com.tellenix.net;

import android.content.Context;

import com.tellenix.contract.AppComponent;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;

class NetContext extends ApiClient {
    protected static String getUserToken() {
        return UserInfoManager.getInstance().getUsername2();
    }

    protected static String getProductType4() {
        return AppProductManager.getCurrentProduct().getProductType();
    }

    protected static Context getAppContext() {
        return AppComponent.getInstance().getContext();
    }
}
