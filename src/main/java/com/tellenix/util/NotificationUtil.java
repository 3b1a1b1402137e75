/*
 * Posts and removes the single download progress notification; every showProgressNotification call
 * reuses id 1, so it updates one notification in place, and cancelNotification with that id
 * removes it.
 */
package com.tellenix.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tellenix.contract.AppComponent;

/**
 * The download progress notification (id 1).
 */
public class NotificationUtil {

    public static final int PROGRESS_ID = 1;
    private static final String CHANNEL_ID = "download";

    /**
     * Shows or updates the download notification with the progress in percent.
     */
    public static void showProgressNotification(Context context, int progress) {
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8, where a notification needs a channel; creating a channel
            // whose id already exists keeps the one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        manager.notify(PROGRESS_ID, builder.build());
    }

    public static void cancelNotification(int id) {
        // Uses the component's context, so it needs the AppComponent to exist.
        Context context = AppComponent.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
