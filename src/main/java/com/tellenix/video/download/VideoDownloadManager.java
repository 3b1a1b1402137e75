/*
 * Keeps the unfinished downloads in an ordered in-memory queue mirrored in VideoDBManager and
 * starts at most MAX_RUNNING VideoDownloader tasks on its own thread pool. It receives their
 * progress, finish, stop and error callbacks on those threads. Public methods and callbacks lock
 * the manager. They call loadQueue first so the database rows are in memory, change statuses
 * through changeStatus, and end with schedule to start the next waiting download. Observers and
 * the EventBus get JSON copies of the records, posted to the main thread, while downloader threads
 * go on changing the originals.
 */
package com.tellenix.video.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tellenix.contract.AppComponent;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoDownloadInfoProperty;
import com.tellenix.video.util.VideoUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The download queue. Downloads run one at a time in the order they were added; the others wait.
 * Every change of state is saved in the video database, posted on the EventBus (the changed
 * {@link VideoDownloadInfo}) and told to the registered observers on the main thread.
 * <p>
 * States: a new download is Waiting, then Downloading, then Finished or Error. Waiting and
 * Downloading can be paused; Paused and Error can be resumed (back to Waiting). Cancelling or
 * deleting removes the record and the file and reports Canceled.
 */
public class VideoDownloadManager implements VideoDownloader.Callback {
    /**
     * Checked by schedule: with 1, a second waiting download starts only after the running one
     * leaves the running map.
     */
    private static final int MAX_RUNNING = 1;
    private static volatile VideoDownloadManager instance;

    private final Context context;
    /**
     * Every observer and EventBus delivery is posted through this handler, so observers always run
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool gives each started downloader a thread. A stopped downloader keeps its thread
     * until it ends, so more threads than MAX_RUNNING can exist for a while.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "VideoDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Unfinished downloads in queue order.
     */
    private final Map<String, VideoDownloadInfo> queue = new LinkedHashMap<>();
    /**
     * Holds only the downloader currently allowed to report for each video. stopRunning removes
     * it, so callbacks from a stopped downloader fail the identity checks below.
     */
    private final Map<String, VideoDownloader> running = new LinkedHashMap<>();
    /**
     * Downloads asked to stop whose thread has not ended yet; they are not restarted before.
     */
    private final Set<String> stopping = new HashSet<>();
    /**
     * Set after the first load, so database rows are read into the queue only once per manager.
     */
    private boolean queueLoaded;

    /**
     * Copy-on-write lists let the main thread iterate while observers are added or removed from
     * other threads.
     */
    private final List<VideoDownloadObserver> downloadObservers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<VideoDownloadQueueObserver> queueObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    private VideoDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager(AppComponent.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    private VideoDBManager db() {
        return VideoDBManager.getInstance(context);
    }

    // ------------------------------------------------------------------ observers

    public void registeDownloadObserver(VideoDownloadObserver observer) {
        if (observer != null && !downloadObservers.contains(observer)) {
            downloadObservers.add(observer);
        }
    }

    public void unregisteDownloadObserver(VideoDownloadObserver observer) {
        downloadObservers.remove(observer);
    }

    public void registeDownloadQueueObserver(VideoDownloadQueueObserver observer) {
        if (observer != null && !queueObservers.contains(observer)) {
            queueObservers.add(observer);
        }
    }

    public void unregisteDownloadQueueObserver(VideoDownloadQueueObserver observer) {
        queueObservers.remove(observer);
    }

    // ------------------------------------------------------------------ queue

    /**
     * Loads the unfinished downloads of the database into the queue (once) and starts the waiting
     * ones.
     */
    public synchronized void initDownloaderQueueFromDB() {
        loadQueue();
        schedule();
    }

    private void loadQueue() {
        if (!queueLoaded) {
            for (VideoDownloadInfo info : db().getHasnotFinishDownloadInfos()) {
                // An entry already in memory keeps its object, since running downloaders may hold
                // that object.
                if (!queue.containsKey(info.getVideoId())) {
                    queue.put(info.getVideoId(), info);
                }
            }
            queueLoaded = true;
        }
    }

    /**
     * Free space where videos are downloaded to, in bytes.
     */
    public long getSdCradFreeSpace4VideoDownload() {
        // Usable space counts only what this app may write in the video directory.
        return VideoUtil.getVideoDir(context).getUsableSpace();
    }

    /**
     * Adds the video to the queue for the user, or resumes its paused or failed download. A video
     * already waiting, downloading or downloaded is left alone.
     */
    public synchronized void download(OriginalVideoBean video, int definition, String username) {
        loadQueue();
        // Finished downloads are not in the queue, so the database is the second place to look.
        VideoDownloadInfo existing = queue.get(video.getVideoId());
        if (existing == null) {
            existing = db().getDownloadInfo(video.getVideoId());
        }
        if (existing != null) {
            DownloadStatus status = existing.getDownloadStatus();
            if (status == DownloadStatus.Finished
                    && VideoUtil.videoFileExists(VideoUtil.getVideoFileById(existing.getVideoId()))) {
                return;
            }
            // A paused or failed record may only be in the database, so it is put back in the
            // queue before resume looks it up there.
            if (status == DownloadStatus.Paused || status == DownloadStatus.Error) {
                queue.put(existing.getVideoId(), existing);
                resume(existing.getVideoId());
                return;
            }
            if (status == DownloadStatus.Waiting || status == DownloadStatus.Downloading) {
                queue.put(existing.getVideoId(), existing);
                return;
            }
            // A finished download whose file is gone is downloaded again.
            removeFile(existing.getVideoId());
        }
        // The new record replaces any earlier database row for the video when changeStatus saves
        // it, keyed by video id.
        VideoDownloadInfo info = new VideoDownloadInfo(video.getVideoId(), video.getTitle(), video.getChapterId(), username, definition);
        info.setDownloadStatus(DownloadStatus.Waiting);
        queue.put(info.getVideoId(), info);
        changeStatus(info, DownloadStatus.Waiting);
        notifyQueueChange();
        schedule();
    }

    public synchronized void pause(String videoId) {
        loadQueue();
        VideoDownloadInfo info = queue.get(videoId);
        if (info == null) {
            return;
        }
        if (info.getDownloadStatus() == DownloadStatus.Downloading || info.getDownloadStatus() == DownloadStatus.Waiting) {
            // A waiting download has no downloader, so stopRunning only affects one that is
            // downloading.
            stopRunning(videoId, VideoDownloader.StopReason.PAUSE);
            changeStatus(info, DownloadStatus.Paused);
            notifyQueueChange();
            // Pausing the running download frees the slot, so the next waiting one starts.
            schedule();
        }
    }

    public synchronized void resume(String videoId) {
        loadQueue();
        VideoDownloadInfo info = queue.get(videoId);
        if (info == null) {
            return;
        }
        if (info.getDownloadStatus() == DownloadStatus.Paused || info.getDownloadStatus() == DownloadStatus.Error) {
            // Back to Waiting only; it starts when its turn in queue order comes and a slot is
            // free.
            changeStatus(info, DownloadStatus.Waiting);
            notifyQueueChange();
            schedule();
        }
    }

    /**
     * Removes the download of the video, running or not, with its file.
     *
     * @return false when there was nothing to remove
     */
    public synchronized boolean cancel(String videoId) {
        loadQueue();
        VideoDownloadInfo info = queue.get(videoId);
        if (info == null) {
            // Finished downloads are only in the database, which lets a finished video be
            // cancelled too.
            info = db().getDownloadInfo(videoId);
        }
        if (info == null) {
            return false;
        }
        remove(info);
        return true;
    }

    public synchronized void startAll() {
        loadQueue();
        // Iterates over a copy of the values so changes made while handling an entry cannot
        // disturb the loop.
        for (VideoDownloadInfo info : new ArrayList<>(queue.values())) {
            if (info.getDownloadStatus() == DownloadStatus.Paused || info.getDownloadStatus() == DownloadStatus.Error) {
                changeStatus(info, DownloadStatus.Waiting);
            }
        }
        notifyQueueChange();
        schedule();
    }

    public synchronized void pauseAll() {
        loadQueue();
        for (VideoDownloadInfo info : new ArrayList<>(queue.values())) {
            if (info.getDownloadStatus() == DownloadStatus.Waiting || info.getDownloadStatus() == DownloadStatus.Downloading) {
                stopRunning(info.getVideoId(), VideoDownloader.StopReason.PAUSE);
                changeStatus(info, DownloadStatus.Paused);
            }
        }
        // No schedule here: after this loop nothing in the queue is waiting.
        notifyQueueChange();
    }

    /**
     * Deletes a download, finished or not: its record, its file and its backup.
     *
     * @return false when there was nothing to delete
     */
    public synchronized boolean delete(VideoDownloadInfo info) {
        return cancel(info.getVideoId());
    }

    private void remove(VideoDownloadInfo info) {
        String videoId = info.getVideoId();
        // Checked before stopRunning removes the entry. A running download's file is deleted later
        // in onStopped, after its thread has ended, not while it may still be writing.
        boolean wasRunning = running.containsKey(videoId);
        stopRunning(videoId, VideoDownloader.StopReason.CANCEL);
        queue.remove(videoId);
        db().deleteDownloadInfo(videoId);
        VideoDownloadInfoProperty.getInstance().remove(videoId);
        if (!wasRunning) {
            removeFile(videoId);
        }
        // The status is set on the object only for the notification; the row was already deleted,
        // so nothing is saved.
        info.setDownloadStatus(DownloadStatus.Canceled);
        notifyStatus(info);
        notifyQueueChange();
        schedule();
    }

    private void removeFile(String videoId) {
        File file = VideoUtil.getVideoFileById(videoId);
        if (file.exists()) {
            file.delete();
        }
        // The marker is deleted even when the video file does not exist.
        MediaEncrypt.deleteMarker(file);
    }

    private void stopRunning(String videoId, VideoDownloader.StopReason reason) {
        VideoDownloader downloader = running.remove(videoId);
        if (downloader != null) {
            downloader.requestStop(reason);
            // The video stays in stopping until its downloader reports in onStopped, onFinished or
            // onError, and schedule will not start it again before then.
            stopping.add(videoId);
        }
    }

    /**
     * Starts waiting downloads while fewer than the maximum run.
     */
    private void schedule() {
        if (running.size() >= MAX_RUNNING) {
            return;
        }
        for (VideoDownloadInfo info : new ArrayList<>(queue.values())) {
            if (running.size() >= MAX_RUNNING) {
                break;
            }
            // The stopping check covers a pause followed quickly by a resume. The video is Waiting
            // again but its old thread is still running, so it is skipped; when that thread
            // reports onStopped, stopping is cleared and schedule starts it.
            if (info.getDownloadStatus() == DownloadStatus.Waiting && !stopping.contains(info.getVideoId())) {
                // The status is saved as Downloading before the thread starts, so the database
                // never shows a running download as Waiting.
                changeStatus(info, DownloadStatus.Downloading);
                AppComponent appComponent = AppComponent.getInstance();
                VideoDownloader downloader = new VideoDownloader(info, appComponent.getOkHttpClient(),
                        appComponent.getAppStaticConfig(), this);
                running.put(info.getVideoId(), downloader);
                executor.execute(downloader);
            }
        }
        // Nothing running and nothing waiting or downloading. This is posted every time schedule
        // ends idle, so observers may hear it more than once. A waiting download held back by
        // stopping keeps it from firing.
        if (running.isEmpty() && !hasActive()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoDownloadQueueObserver observer : queueObservers) {
                        observer.onFinishDownload();
                    }
                }
            });
        }
    }

    private boolean hasActive() {
        for (VideoDownloadInfo info : queue.values()) {
            if (info.getDownloadStatus() == DownloadStatus.Waiting || info.getDownloadStatus() == DownloadStatus.Downloading) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ downloader callbacks

    @Override
    public void onProgress(VideoDownloader downloader) {
        final VideoDownloadInfo snapshot;
        final List<VideoDownloadInfo> all;
        synchronized (this) {
            // A downloader no longer in running was stopped or replaced; its progress is dropped
            // and not saved.
            if (running.get(downloader.getInfo().getVideoId()) != downloader) {
                return;
            }
            db().saveDownloadInfo(downloader.getInfo());
            // Copies are taken under the lock, and the post happens outside it, so the main thread
            // sees consistent values while the downloader keeps changing the original.
            snapshot = copyOf(downloader.getInfo());
            all = snapshotQueue();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadObserver observer : downloadObservers) {
                    observer.onProgressChange(snapshot.getVideoId(), snapshot);
                }
                for (VideoDownloadQueueObserver observer : queueObservers) {
                    observer.onTotalDownloadProgressChange(all);
                }
            }
        });
    }

    @Override
    public synchronized void onFinished(VideoDownloader downloader) {
        VideoDownloadInfo info = downloader.getInfo();
        // A downloader that completed after being stopped: its slot is freed for the scheduler,
        // and the status set by the pause or cancel is kept.
        if (running.get(info.getVideoId()) != downloader) {
            stopping.remove(info.getVideoId());
            schedule();
            return;
        }
        running.remove(info.getVideoId());
        // Finished downloads leave the queue; from then on they exist only in the database.
        queue.remove(info.getVideoId());
        changeStatus(info, DownloadStatus.Finished);
        VideoDownloadInfoProperty.getInstance().save(info);
        notifyQueueChange();
        schedule();
    }

    @Override
    public synchronized void onStopped(VideoDownloader downloader, VideoDownloader.StopReason reason) {
        String videoId = downloader.getInfo().getVideoId();
        stopping.remove(videoId);
        // The file of a cancelled download is deleted only now that its thread has ended. If the
        // video was queued again meanwhile, the file is left for the new download.
        if (reason == VideoDownloader.StopReason.CANCEL && !queue.containsKey(videoId)) {
            removeFile(videoId);
        }
        schedule();
    }

    @Override
    public synchronized void onError(VideoDownloader downloader, String message) {
        VideoDownloadInfo info = downloader.getInfo();
        // Same stale check as in onFinished: an error from a stopped downloader only frees its
        // slot.
        if (running.get(info.getVideoId()) != downloader) {
            stopping.remove(info.getVideoId());
            schedule();
            return;
        }
        running.remove(info.getVideoId());
        // The failed download stays in the queue with Error, so resume or startAll can put it back
        // to Waiting.
        changeStatus(info, DownloadStatus.Error);
        notifyQueueChange();
        schedule();
    }

    // ------------------------------------------------------------------ notifications

    private static VideoDownloadInfo copyOf(VideoDownloadInfo info) {
        // A JSON round trip gives an independent object, so later changes to the original do not
        // show in what was posted.
        return VideoDownloadInfo.objectFromData(info.toJson());
    }

    private List<VideoDownloadInfo> snapshotQueue() {
        List<VideoDownloadInfo> list = new ArrayList<>();
        for (VideoDownloadInfo info : queue.values()) {
            list.add(copyOf(info));
        }
        return list;
    }

    private void changeStatus(VideoDownloadInfo info, DownloadStatus status) {
        info.setDownloadStatus(status);
        // Every status change is saved before it is announced, so an observer that reads the
        // database sees the new status.
        db().saveDownloadInfo(info);
        notifyStatus(info);
    }

    private void notifyStatus(VideoDownloadInfo info) {
        final VideoDownloadInfo snapshot = copyOf(info);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadObserver observer : downloadObservers) {
                    observer.onStatusChange(snapshot.getVideoId(), snapshot.getDownloadStatus(), snapshot);
                }
                // Observers and the EventBus receive the same copy, after the observers have run.
                EventBus.getDefault().post(snapshot);
            }
        });
    }

    private void notifyQueueChange() {
        // The snapshot is taken now, under the caller's lock, not later on the main thread.
        final List<VideoDownloadInfo> all = snapshotQueue();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoDownloadQueueObserver observer : queueObservers) {
                    observer.onDownloadTaskCountChange(all.size(), all);
                }
            }
        });
    }
}
