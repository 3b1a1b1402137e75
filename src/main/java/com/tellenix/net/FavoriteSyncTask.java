/*
 * Replays queued favorite changes to the server and pulls the server's favorite list back into the
 * local topic table. The upload side scans the upload queue from DBAdapter and keeps only rows
 * with tableinfo 1. Rows with operflag 1 are sent as additions and rows with operflag 2 as
 * removals, each set as a comma-joined list of test ids in one form post. uploadData runs
 * additions first. downloadData fetches the combined wrong-set and collections payload and
 * replaces the local favorites with the ids it lists.
 */
package com.tellenix.net;

import android.content.Context;

import com.tellenix.bean.WrongSetAndCollections;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.global.AppApplication;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.apache.commons.collections4.CollectionUtils;

public class FavoriteSyncTask extends SyncDataTask {

    public FavoriteSyncTask(Context context, SyncType type) {
        super("题库收藏同步任务", context, type);
    }

    /*上传上次提交失败的收藏信息*/
    private boolean uploadFavorites(Context context) {
        List<UploadUserInfo> list = DBAdapter.queryUserInfoUploads();
        List<String> testids = new ArrayList<>();
        List<UploadUserInfo> sent = new ArrayList<>();
        for (UploadUserInfo info : list) {
            if (info.getTableinfo() != 1) continue;
            if (info.getOperflag() == 1) {
                // Rows for test ids 12 and 40 end up as the form value "12,40". Each row is
                // remembered in sent, so that exactly these rows can be removed later.
                testids.add(String.valueOf(info.getTestid()));
                sent.add(info);
            }
        }
        if (CollectionUtils.isNotEmpty(testids)) {//提交收藏
            String url = "https://mobile.edu.example/mobileUser/submitMyFavoriteOption.do";

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("username", AppApplication.getUserInfoManager().getUsername2())
                    .add("optionInfo", org.apache.commons.lang3.StringUtils.join(testids, ","))
                    .add("meId", AppApplication.getUserInfoManager().getDeviceUserKey())
                    .add("productType", AppApplication.getCurrentProduct().getProductType());

            String result = NetUtil.getInstance(context).postForm(url, builder);
            if (!"200".equals(result)) {
                return false;
            }
            // The sent rows are deleted only after the server accepted them.
            for (UploadUserInfo info : sent) {
                DBAdapter.deleteUploadInfo(context, info);
            }
        }

        return true;
    }

    /*上传上次提交失败的取消收藏信息*/
    private boolean deleteFavorites(Context context) {
        List<UploadUserInfo> list = DBAdapter.queryUserInfoUploads();
        List<String> testids = new ArrayList<>();
        List<UploadUserInfo> sent = new ArrayList<>();
        for (UploadUserInfo info : list) {
            if (info.getTableinfo() != 1) continue;
            if (info.getOperflag() == 2) {
                testids.add(String.valueOf(info.getTestid()));
                sent.add(info);
            }
        }

        if (CollectionUtils.isNotEmpty(testids)) {//取消收藏
            String url = "https://mobile.edu.example/mobileUser/deleteMyFavoriteOption.do";

            FormBody.Builder builder = new FormBody.Builder();
            // The username and device key come from UserInfoManager.getInstance(context) here,
            // while uploadFavorites reads them through AppApplication.
            UserInfoManager manager = UserInfoManager.getInstance(context);
            builder.add("username", manager.getUsername2())
                    .add("optionInfo", org.apache.commons.lang3.StringUtils.join(testids, ","))
                    .add("meId", manager.getDeviceUserKey())
                    .add("productType", AppApplication.getCurrentProduct().getProductType());

            String result = NetUtil.getInstance(context).postForm(url, builder);

            if (!"200".equals(result)) {
                return false;
            }

            for (UploadUserInfo info : sent) {
                DBAdapter.deleteUploadInfo(context, info);
            }
        }

        return true;
    }

    @Override
    protected boolean uploadData(Context context) throws Exception {
        // The && short-circuits. When the additions post fails, the removals are not attempted in
        // this run and the task reports failure.
        return uploadFavorites(context) && deleteFavorites(context);
    }

    @Override
    protected boolean downloadData(Context context) throws Exception {
        boolean isSuccess = false;
        UserInfoManager manager = UserInfoManager.getInstance(context);
        String url = ApiUrls.getWrongSetAndCollectionsUrl(manager.getUsername2(), manager.getDeviceUserKey(), AppProductManager.getInstance(context).getCurrentProduct2().getProductType());
        String result = NetUtil.getInstance(context).get(NetUtil.CacheType.NetOnly, url);
        WrongSetAndCollections mModel = WrongSetAndCollections.fromJson(result);
        // Only code "200" changes local data. Any other code returns false and leaves the stored
        // favorites untouched.
        if ("200".equals(mModel.getCode())) {
            isSuccess = true;
            List<String> favorites = new ArrayList<>();
            // Splitting "5,,9" on commas gives "5", an empty piece and "9". The empty piece is
            // dropped, so only 5 and 9 replace the stored favorites. An empty favorites string
            // leads to an empty replacement list.
            for (String value : mModel.getFavorites().split(",")) {
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(value)) {
                    favorites.add(value);
                }
            }
            DatabaseHelper.getInstance(context).getTopicDao().replaceFavorites(favorites);
        }

        return isSuccess;
    }
}
