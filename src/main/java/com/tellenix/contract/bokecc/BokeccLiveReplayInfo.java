/*
 * Holds one page of a replay-listing response: a result status, a count, a page index and a list
 * of RecordsBean entries. Each entry describes one recording: its time range, status, video id,
 * replay URL, and offline package URL with its MD5. Both classes are plain Serializable field
 * holders, marked @Keep so their members keep their names under code shrinking. Apart from the
 * toString methods, isSuccess is the one computed member, and it reads only the result field.
 */
package com.tellenix.contract.bokecc;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 直播回放视频信息
 */
@Keep
public class BokeccLiveReplayInfo implements Serializable {

    /**
     * count and pageIndex are kept as strings exactly as set; nothing in this class parses them
     * into numbers, so a caller paging through results must convert and validate them itself.
     */
    private String count;
    private String pageIndex;
    /**
     * Stays null until set; toString then prints "records=null", and callers iterating
     * getRecords() must handle that case.
     */
    private List<RecordsBean> records;
    private String result;

    public BokeccLiveReplayInfo() {
    }

    public String getCount() {
        return count;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public String getResult() {
        return result;
    }

    /**
     * StringUtils.equals is null-safe, so an unset result yields false instead of throwing. The
     * comparison is case-sensitive: "OK" succeeds while "ok" or "Ok" yields false.
     */
    public boolean isSuccess() {
        return StringUtils.equals((CharSequence) result, (CharSequence) "OK");
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Produces output shaped like BokeccLiveReplayInfo{result='OK', count='2', pageIndex='1',
        // records=[...]}. The list part comes from List.toString, which calls RecordsBean.toString
        // for each element.
        final StringBuilder sb = new StringBuilder("BokeccLiveReplayInfo{");
        sb.append("result='").append(result).append('\'');
        sb.append(", count='").append(count).append('\'');
        sb.append(", pageIndex='").append(pageIndex).append('\'');
        sb.append(", records=").append(records);
        sb.append('}');
        return sb.toString();
    }

    /**
     * One recording entry inside records. It carries identifiers, time bounds kept as strings, a
     * status code and the URLs needed to play or download the recording.
     */
    @Keep
    public static class RecordsBean implements Serializable {

        private String id;
        private String liveId;
        private String startTime;
        private String stopTime;
        /**
         * The only numeric field; it reads 0 when the value was never set, so 0 cannot be told
         * apart from an absent status here.
         */
        private int recordStatus;
        private String recordVideoId;
        private String replayUrl;
        private String offlinePackageUrl;
        /**
         * Stored next to offlinePackageUrl. Nothing in this class compares it with downloaded
         * data, so any integrity check belongs to the code that fetches the package.
         */
        private String offlinePackageMd5;

        public RecordsBean() {
        }

        public String getId() {
            return id;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getOfflinePackageMd5() {
            return offlinePackageMd5;
        }

        public String getOfflinePackageUrl() {
            return offlinePackageUrl;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public String getRecordVideoId() {
            return recordVideoId;
        }

        public String getReplayUrl() {
            return replayUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setOfflinePackageMd5(String offlinePackageMd5) {
            this.offlinePackageMd5 = offlinePackageMd5;
        }

        public void setOfflinePackageUrl(String offlinePackageUrl) {
            this.offlinePackageUrl = offlinePackageUrl;
        }

        public void setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setRecordVideoId(String recordVideoId) {
            this.recordVideoId = recordVideoId;
        }

        public void setReplayUrl(String replayUrl) {
            this.replayUrl = replayUrl;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("RecordsBean{");
            sb.append("id='").append(id).append('\'');
            sb.append(", liveId='").append(liveId).append('\'');
            sb.append(", startTime='").append(startTime).append('\'');
            sb.append(", stopTime='").append(stopTime).append('\'');
            sb.append(", recordStatus=").append(recordStatus);
            sb.append(", recordVideoId='").append(recordVideoId).append('\'');
            sb.append(", replayUrl='").append(replayUrl).append('\'');
            sb.append(", offlinePackageUrl='").append(offlinePackageUrl).append('\'');
            sb.append(", offlinePackageMd5='").append(offlinePackageMd5).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
