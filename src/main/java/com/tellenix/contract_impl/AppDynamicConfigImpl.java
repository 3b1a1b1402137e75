/*
 * Provides the dynamic-config service at its ARouter route; init does nothing, so the service
 * holds no state.
 */
package com.tellenix.contract_impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.IAppDynamicConfig;

@Route(path = "/basic_function/app_dynamic_config", name = "动态配置")
public class AppDynamicConfigImpl implements IAppDynamicConfig {
    @Override
    public void init(Context context) {
    }
}
