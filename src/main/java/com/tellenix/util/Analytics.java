package com.tellenix.util;

import com.tellenix.contract.AppComponent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Records analytics events through Umeng's MobclickAgent.
 */
public class Analytics {

    public static void onEvent(String eventId, Map<String, ?> params) {
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        MobclickAgent.onEventObject(AppComponent.getInstance().getContext(), eventId, values);
    }
}
