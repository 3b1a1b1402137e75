/*
 * Uploads the pending log text, but only for a logged-in user, and clears the stored logs and
 * their cache only when the server reports success. execute2 delegates to upload on the caller's
 * thread.
 */
package com.tellenix.net.task;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.Code;
import com.tellenix.data.log.EverStarLogStore;
import com.tellenix.global.AppApplication;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.service.EverStarService;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class UploadEverStarLogTask extends BaseTask {

    Context context;

    public UploadEverStarLogTask(Context context) {
        this.context = context;
    }

    /**
     * Returns false when logged out, on server failure, or on any exception. Returns true when
     * there is nothing to send or the upload succeeded.
     */
    public Boolean upload() {
        try {
            if (!AppApplication.getUserInfoManager().isLoggedIn()) {
                return false;
            }
            String logs = EverStarLogStore.getPendingLogs(context);
            if (TextUtils.isEmpty(logs)) {
                // Having no pending logs counts as success, so no request is made.
                return true;
            }
            FormBody.Builder builder = new FormBody.Builder()
                    .add("productType", AppProductManager.getCurrentProduct()
                            .getProductType())
                    .add("username",
                            AppApplication.getUserInfoManager()
                                    .getLoginName())
                    .add("logBeans", logs);
            // The whole pending log text goes in the single logBeans form field.
            String str = NetUtil.getInstance().postForm(
                    ApiUrls.UPLOAD_ES_LOG, builder);
            LogUtil.info("uploadEsLog", logs);
            if (Code.isSuccess(str)) {
                // Logs are cleared only after a successful response, so a failed upload keeps them
                // for the next attempt.
                EverStarLogStore.clearLogs(context);
                EverStarLogStore.clearLogCache(context);
                LogUtil.debug(EverStarService.class, "upload EverStarLog sucess");
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    @Override
    public Object execute2() {
        return upload();
    }

}
