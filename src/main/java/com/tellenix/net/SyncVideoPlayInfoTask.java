/*
 * Keeps video play records in step between the local video database and the server. uploadData
 * reads the records not yet marked as synced and posts them as one JSON list. If the reply code is
 * "1", it saves the server's time and marks those records synced. downloadData fetches records
 * newer than a stored since-time, marks nearly finished videos as completed and merges them into
 * the database. The two methods share only two preference keys: upload writes
 * UPLOAD_TIMESTAMP_KEY, and download reads TIMESTAMP_KEY and later copies the upload time into it.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.VideoPlayInfo2Server;
import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.util.LogUtil;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Response;

/**
 * 同步视频播放记录的任务
 */
public class SyncVideoPlayInfoTask extends SyncDataTask {

    private static final String TAG = "SyncVideoPlayInfoTask";
    /**
     * Since-time sent with the download request; when nothing is stored yet, null is sent instead.
     */
    private static final String TIMESTAMP_KEY = "SyncVideoPlayInfoTimeStamp";
    /**
     * The server time of the last upload. It becomes the download's since-time only after a
     * download has fetched everything up to then, so other devices' records are not skipped.
     */
    private static final String UPLOAD_TIMESTAMP_KEY = "SyncVideoPlayInfoUploadTimeStamp";

    /**
     * Read once in the constructor; the username goes into both requests, the device id only into
     * the download.
     */
    private final IUserInfoManager.IUserInfo userInfo;
    private final IProductInfoManager.IProductInfo productInfo;

    public SyncVideoPlayInfoTask(Context context, SyncType syncType) {
        super("视频记录同步任务", context, syncType);

        AppComponent appComponent = AppComponent.obtain(context);
        IAppInfoBridge appInfoBridge = appComponent.getAppInfoBridge();
        userInfo = appInfoBridge.getUserInfo();
        productInfo = appInfoBridge.getProductInfo();
    }

    @Override
    protected boolean uploadData(Context context) throws Exception {
        // 上传数据
        List<VideoPlayInfoBean> unSyncedList =
                VideoDBManager.getInstance(context).queryHasnotSyncVideoPlayInfos();

        // A null or empty query result skips the request and still returns true, so having nothing
        // to upload counts as success.
        if (CollectionUtils.isNotEmpty(unSyncedList)) {

            List<VideoPlayInfo2Server> playInfos =
                    new ArrayList<>(unSyncedList.size());
            // Counts only the records that produced a non-null server form; it is used just for
            // the log lines.
            int buildCount = 0;
            for (VideoPlayInfoBean playInfo : unSyncedList) {
                VideoPlayInfo2Server destInfo = VideoPlayInfo2Server.build(playInfo);

                if (destInfo != null) {
                    playInfos.add(destInfo);
                    buildCount++;
                }
            }

            // toBlocking().value() holds the calling thread until the reply arrives; a request
            // error is thrown out of uploadData.
            TimeCodeResult timeCodeResult = ApiClient.getMainApiService().postVideoPlayRecord(userInfo.getUsername(),
                    UserInfoManager.getInstance(context).getDeviceUserKey(),
                    productInfo.getProductType(), new Gson().toJson(playInfos)).toBlocking().value();

            // Any code other than "1" returns false and leaves the records unmarked, so the same
            // query finds them again on a later run.
            if (!TextUtils.equals(timeCodeResult.getCode(), "1")) {
                LogUtil.warn(TAG, " upload error count" + buildCount);
                return false;
            }

            // The server's time, not the device clock, is what download later adopts as its
            // since-time.
            PreferenceUtils.put(context, UPLOAD_TIMESTAMP_KEY, timeCodeResult.getTime());
            VideoDBManager.getInstance(context).markVideoPlayInfosHasSync(unSyncedList);

            LogUtil.info(TAG, " upload success count" + buildCount);
        }

        return true;
    }

    @Override
    protected boolean downloadData(Context context) throws Exception {
        // Runs the call synchronously on the current thread.
        Response<VideoPlayInfoFromServer> response = ApiClient.getMainApiService().getVideoPlayInfo(userInfo.getUsername(),
                userInfo.getDeviceId(), productInfo.getProductType(),
                PreferenceUtils.getString(context, TIMESTAMP_KEY, null)).execute();

        // A non-2xx reply returns false before the since-time is touched, so the next download
        // asks for the same range again.
        if (!response.isSuccessful()) {
            return false;
        }

        final List<VideoPlayInfoFromServer.VideoPlayInfoResponse> remoteVideoInfo = response.body().getList();
        if (CollectionUtils.isNotEmpty(remoteVideoInfo)) {
            List<VideoPlayInfoBean> videoList = new ArrayList<>();
            for (VideoPlayInfoFromServer.VideoPlayInfoResponse playInfoResponse : remoteVideoInfo) {
                final VideoPlayInfoBean infoBean = VideoPlayInfoBean.build(playInfoResponse);
                long currentPosition = infoBean.getCurrentPosition();
                long duration = infoBean.getDuration();
                // Completed means past 98% of duration; with duration 1000, a position of 981 is
                // marked completed and 980 is not. A duration of zero or less never marks a record
                // completed.
                if (duration > 0 && currentPosition > duration *.98f) {
                    infoBean.setHasCompleted(true);
                }
                videoList.add(infoBean);
            }

            int updateSuccessCount = VideoDBManager.getInstance(context)
                    .updateOrInsertVideoPlayInfos(videoList, true);

            // The merge count is only logged; it does not affect the return value.
            LogUtil.info(TAG, " count" + updateSuccessCount);
        }
        // Runs even when the server returned no records; the since-time advances only to the last
        // upload time and stays put if no upload has stored one.
        String uploadTime = PreferenceUtils.getString(context, UPLOAD_TIMESTAMP_KEY, null);
        if (uploadTime != null) {
            PreferenceUtils.put(context, TIMESTAMP_KEY, uploadTime);
        }

        return true;
    }
}
