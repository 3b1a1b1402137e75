/*
 * Holds one video's download state and converts it to and from JSON with Gson. VideoDownloader
 * writes downloadedSize and totalSize during the transfer. Marking a record Finished stamps
 * finishTimeStamp, which drives both the 180-day expiry and the sort order. Equality and hashing
 * use only videoId, so a collection keeps one record per video, and copyProperties moves state
 * between two instances of the same id.
 */
package com.tellenix.video.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.enumerate.DownloadStatus;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * The download record of one video, kept in the VideoDownloadInfo table. A video is downloaded
 * once, for the user who started it and in the definition chosen then.
 */
public class VideoDownloadInfo implements Serializable, Comparable<VideoDownloadInfo> {
    /**
     * A downloaded file may be watched for 180 days.
     */
    private static final long FILE_VALID_TIME = TimeUnit.DAYS.toMillis(180);

    private String videoId;
    private String title;
    private String chapterId;
    private String username;
    private int definition;
    /**
     * New records start as Waiting.
     */
    private DownloadStatus downloadStatus = DownloadStatus.Waiting;
    private long downloadedSize;
    private long totalSize;
    private long createTimeStamp;
    private long finishTimeStamp;

    public VideoDownloadInfo(@NonNull String videoId, String title, String chapterId, String username, int definition) {
        this.videoId = videoId;
        this.title = title;
        this.chapterId = chapterId;
        this.username = username;
        this.definition = definition;
        // Only this constructor stamps the creation time; objectFromData takes the stored value
        // from the JSON instead.
        this.createTimeStamp = System.currentTimeMillis();
    }

    public static VideoDownloadInfo objectFromData(String json) {
        return new Gson().fromJson(json, VideoDownloadInfo.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getUsername() {
        return username;
    }

    public int getDefinition() {
        return definition;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
        // Every set to Finished restamps the time, so marking a record Finished again restarts its
        // 180-day window.
        if (downloadStatus == DownloadStatus.Finished) {
            finishTimeStamp = System.currentTimeMillis();
        }
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Downloaded share in percent, 0 while the size is unknown.
     */
    public int getProgress() {
        // Integer division floors the result, e.g. 2,500,000 of 10,000,000 gives 25 and 9,999 of
        // 10,000 gives 99; the value is capped at 100 if downloaded exceeds total.
        return totalSize <= 0 ? 0 : (int) Math.min(100, downloadedSize * 100 / totalSize);
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public long getFinishTimeStamp() {
        return finishTimeStamp;
    }

    /**
     * The file may only be played by the user who downloaded it.
     */
    public boolean isUsernameMatch(String username) {
        // TextUtils.equals treats two null names as a match.
        return TextUtils.equals(this.username, username);
    }

    /**
     * A finished download older than 180 days may no longer be played.
     */
    public boolean isDownloadFileTimeout() {
        // Only finished records expire; e.g. one finished 181 days ago returns true, while a
        // Waiting record never does.
        return downloadStatus == DownloadStatus.Finished
                && System.currentTimeMillis() - finishTimeStamp > FILE_VALID_TIME;
    }

    /**
     * Copies the changing state of this record into target (another instance of the same video).
     */
    public void copyProperties(VideoDownloadInfo target) {
        // videoId is not copied: the target keeps its own id, on which equals and hashCode depend.
        target.title = title;
        target.chapterId = chapterId;
        target.username = username;
        target.definition = definition;
        target.downloadStatus = downloadStatus;
        target.downloadedSize = downloadedSize;
        target.totalSize = totalSize;
        target.createTimeStamp = createTimeStamp;
        target.finishTimeStamp = finishTimeStamp;
    }

    /**
     * Records of the same video are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoDownloadInfo)) {
            return false;
        }
        // Two records with null ids are equal, matching the hashCode of 0 below.
        return TextUtils.equals(videoId, ((VideoDownloadInfo) o).videoId);
    }

    @Override
    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }

    /**
     * Latest finished first, then latest created first.
     */
    @Override
    public int compareTo(@NonNull VideoDownloadInfo o) {
        // The arguments are swapped to sort in descending order; a record never marked Finished
        // has finishTimeStamp 0, so it sorts after every finished one.
        int result = Long.compare(o.finishTimeStamp, finishTimeStamp);
        return result != 0 ? result : Long.compare(o.createTimeStamp, createTimeStamp);
    }
}
