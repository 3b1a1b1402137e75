/*
 * Reports an app start to the push SDK's PushAgent each time any activity is created, getting the
 * agent through that activity; the other lifecycle callbacks do nothing. As a single enum
 * constant, one shared instance serves every activity it is registered for.
 */
package com.tellenix.ixbebex.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.message.PushAgent;

/**
 * 每个页面启动时通知友盟推送应用已启动(推送的统计依赖于此)。
 */
enum PushAppStartListener implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PushAgent.getInstance(activity).onAppStart();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
