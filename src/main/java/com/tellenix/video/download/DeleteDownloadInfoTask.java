/*
 * Each given download is passed to the shared VideoDownloadManager.delete in doInBackground,
 * counting successes and failures. The two counts reach onFinish through onPostExecute.
 */
package com.tellenix.video.download;

import android.content.Context;

import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.video.model.VideoDownloadInfo;

/**
 * Deletes downloads (record and file) off the main thread and reports how many went.
 */
public abstract class DeleteDownloadInfoTask extends InfiniteAsyncTask<VideoDownloadInfo, Void, int[]> {
    /**
     * The downloads are handled by the app-wide {@link VideoDownloadManager}; the context is the
     * caller's.
     */
    public DeleteDownloadInfoTask(Context context) {
    }

    @Override
    protected int[] doInBackground(VideoDownloadInfo... infos) {
        int deleted = 0;
        int failed = 0;
        if (infos != null) {
            for (VideoDownloadInfo info : infos) {
                // A null entry or a delete that finds nothing counts as a failure, so the two
                // counts always add up to the number of entries given.
                if (info != null && VideoDownloadManager.getInstance().delete(info)) {
                    deleted++;
                } else {
                    failed++;
                }
            }
        }
        // Index 0 holds deleted downloads and index 1 failed ones; with a null array both are 0.
        return new int[]{deleted, failed};
    }

    @Override
    protected void onPostExecute(int[] result) {
        super.onPostExecute(result);
        onFinish(result[0], result[1]);
    }

    /**
     * Runs on the main thread once every given download was handled.
     */
    public abstract void onFinish(int deleteCount, int failCount);
}
