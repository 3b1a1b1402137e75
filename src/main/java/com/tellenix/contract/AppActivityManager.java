/*
 * Tracks activities through lifecycle callbacks registered on the Application, so that finishAll
 * can finish each one that is still alive. The callbacks are registered once, when getInstance
 * first builds the singleton. Later calls ignore their argument, and activities created before
 * that first call are not tracked.
 */
package com.tellenix.contract;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理，现阶段仅提供关闭所有Activity的功能
 */

public class AppActivityManager {
    private static AppActivityManager instance;
    /**
     * Weak references keep this list from holding destroyed activities in memory. Entries are
     * cleared but never removed.
     */
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    public static AppActivityManager getInstance(Application application) {
        // Fast path without locking once the instance exists. The null check is repeated inside
        // the lock before the instance is built.
        if (instance != null) return instance;
        synchronized (AppActivityManager.class) {
            if (instance == null)
                instance = new AppActivityManager(application);
        }
        return instance;
    }

    /**
     * Does nothing. Calling getInstance is what registers the callbacks.
     */
    public void init() {

    }

    private AppActivityManager(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (this) {
                    activityList.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The matching reference is cleared rather than removed, so the list only grows.
                // finishAll skips cleared entries because their get() returns null.
                for (WeakReference<Activity> activityWeakReference : activityList) {
                    if (activityWeakReference.get() == activity) {
                        activityWeakReference.clear();
                    }
                }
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


        });
    }

    public void finishAll() {
        synchronized (this) {
            for (WeakReference<Activity> activityWeakReference : activityList) {
                if (activityWeakReference.get() != null) {
                    activityWeakReference.get().finish();
                }
            }
        }
    }

}
