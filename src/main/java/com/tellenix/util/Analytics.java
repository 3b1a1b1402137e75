/*
 * Sends one analytics event with the application context taken from AppComponent. A null params
 * map is treated like an empty one.
 */
package com.tellenix.util;

import com.tellenix.contract.AppComponent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Records analytics events through Umeng's MobclickAgent; an event without values takes the call
 * without a map, since onEventObject refuses an empty one.
 */
public class Analytics {

    public static void onEvent(String eventId, Map<String, ?> params) {
        // Copying into a fresh map lets callers pass a map with any value type, or null.
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        if (values.isEmpty()) {
            MobclickAgent.onEvent(AppComponent.getInstance().getContext(), eventId);
        } else {
            MobclickAgent.onEventObject(AppComponent.getInstance().getContext(), eventId, values);
        }
    }
}
