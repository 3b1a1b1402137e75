/*
 * An IntentService that gets an operation name in the "operate" extra and does the work on its
 * worker thread, one intent at a time. start sends the intent, and onHandleIntent maps the name
 * back with Operate.valueOf. For AppStart it runs the log upload and then the ad download, in that
 * order.
 */
package com.tellenix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.tellenix.net.task.DownloadSplashAdTask;
import com.tellenix.net.task.UploadEverStarLogTask;
import com.tellenix.util.LogUtil;

/**
 * 后台服务: the background work done when the app starts, the user logs in automatically or the
 * product changes. It uploads the pending usage logs and fetches the launcher ad of the current
 * product, one operation after another on its own thread.
 */
public class EverStarService extends IntentService {
    private static final String TAG = "EverStarService";
    private static final String EXTRA_OPERATE = "operate";

    public enum Operate {
        /**
         * 启动时的后台工作
         */
        AppStart
    }

    public EverStarService() {
        super(TAG);
    }

    public static void start(Context context, Operate operate) {
        // The enum travels by name(), so valueOf can rebuild it on the worker thread.
        Intent intent = new Intent(context, EverStarService.class).putExtra(EXTRA_OPERATE, operate.name());
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // a background app may not start services
            LogUtil.logException(TAG, e);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents without the extra are ignored. A name that matches no Operate would make valueOf
        // throw IllegalArgumentException, so these intents should come only from start.
        if (intent == null || intent.getStringExtra(EXTRA_OPERATE) == null) {
            return;
        }
        switch (Operate.valueOf(intent.getStringExtra(EXTRA_OPERATE))) {
            case AppStart:
                Object uploaded = new UploadEverStarLogTask(this).execute2();
                LogUtil.log(TAG, "upload logs: " + uploaded);
                Object adDownloaded = new DownloadSplashAdTask(this).execute2();
                LogUtil.log(TAG, "launcher ad: " + adDownloaded);
                break;
        }
    }
}
