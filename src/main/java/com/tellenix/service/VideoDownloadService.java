/*
 * Static helpers turn single-video and all-video commands into calls on the VideoDownloadManager
 * singleton, then start this service. onStartCommand does no work itself. The service registers a
 * queue observer in onCreate, stops itself when the manager reports that downloading has finished,
 * and unregisters in onDestroy.
 */
package com.tellenix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tellenix.bean.VideoClass;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.download.VideoDownloader;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.List;

/**
 * Takes the user's download commands to the {@link VideoDownloadManager} and keeps the app
 * running while downloads are queued: the service is started with each command and stops itself
 * once nothing waits or downloads any more.
 */
public class VideoDownloadService extends Service {
    /**
     * Key of the definition chosen for downloads (see the download sheet of a video class).
     */
    private static final String DEFINITION_KEY = "definitionCode";

    /**
     * Only onFinishDownload matters here; the progress and count callbacks stay empty because the
     * service only needs to know when the queue is done.
     */
    private final VideoDownloadQueueObserver queueObserver = new VideoDownloadQueueObserver() {
        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> infoList) {
        }

        @Override
        public void onFinishDownload() {
            // stopSelf with no start id stops the service even if a command arrived just before;
            // the next keepRunning starts it again.
            stopSelf();
        }

        @Override
        public void onDownloadTaskCountChange(int count, List<VideoDownloadInfo> infoList) {
        }
    };

    /**
     * A command on one video of a video class; Download adds it for the logged-in user in the
     * chosen definition. A null action does nothing.
     */
    public static void startAction(Context context, VideoClass.Video video, @Nullable Action4DownloadVideo.SingleFile action) {
        doSingleFileAction(context, OriginalVideoBean.create(video), action);
    }

    public static void doSingleFileAction(Context context, OriginalVideoBean video, @Nullable Action4DownloadVideo.SingleFile action) {
        // A null action or video returns before keepRunning, so an ignored command starts no
        // service.
        if (action == null || video == null) {
            return;
        }
        VideoDownloadManager manager = VideoDownloadManager.getInstance();
        switch (action) {
            case Download: {
                // Without a stored choice, the first entry of DEFINITIONS_PAIRS is used. The
                // preference is read on every Download, so a change applies to the next video
                // queued.
                int definition = PreferenceUtils.getInt(context, DEFINITION_KEY, VideoDownloader.DEFINITIONS_PAIRS[0].first);
                manager.download(video, definition, UserInfoManager.getInstance(context).getUsername2());
                break;
            }
            case Cancel:
                manager.cancel(video.getVideoId());
                break;
            case Pause:
                manager.pause(video.getVideoId());
                break;
            case Resume:
            // A failed download is retried through resume, the same as a paused one.
            case ErrorRetry:
                manager.resume(video.getVideoId());
                break;
            default:
                break;
        }
        keepRunning(context);
    }

    public static void doAllFilesAction(Context context, Action4DownloadVideo.AllFiles action) {
        VideoDownloadManager manager = VideoDownloadManager.getInstance();
        // action must not be null: a switch on a null enum throws NullPointerException, and there
        // is no check here as in doSingleFileAction.
        switch (action) {
            case StartAll:
                manager.startAll();
                break;
            case PauseAll:
                manager.pauseAll();
                break;
            default:
                break;
        }
        keepRunning(context);
    }

    private static void keepRunning(Context context) {
        try {
            // Repeated calls reuse a running instance and only call onStartCommand again.
            context.startService(new Intent(context, VideoDownloadService.class));
        } catch (IllegalStateException e) {
            // Not allowed from the background; the downloads run on in this process anyway.
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VideoDownloadManager.getInstance().registeDownloadQueueObserver(queueObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system does not recreate the service for these commands.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        VideoDownloadManager.getInstance().unregisteDownloadQueueObserver(queueObserver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
