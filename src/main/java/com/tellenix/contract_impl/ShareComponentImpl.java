/*
 * Implements the share contract by forwarding work to three places: RecordManager for share counts
 * and follow flags, ShareHelper for share result callbacks, and the page navigator for opening the
 * share page. registerCallback and syncShareRecord use the context saved by init, so init must be
 * called before either. The other methods use the context passed to them.
 */
package com.tellenix.contract_impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IShareComponent;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.RecordManager;

import java.util.HashMap;

import rx.Single;

@Route(path = "/componet/share_componet",name = "分享组件")
public class ShareComponentImpl implements IShareComponent {

    /**
     * Set only in init and null until then.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
    @Override
    public Boolean getFollowGongzhongHaoRecord(Context context, String userName) {
        return RecordManager.getInstance(context).isWxFlag(context,userName);
    }

    @Override
    public String getShareChapterUrl(String apkProductType) {
        // An empty product type builds a share page URL from the app's own product type, for
        // example type X gives .../webq/share/X.html; a non-empty argument is returned unchanged.
        if (TextUtils.isEmpty(apkProductType)){
            apkProductType = AppProductManager.getApkProductType2();
            return "http://www.edu-site.example/webq/share/" + apkProductType + ".html";
        }else {
            return apkProductType;
        }
    }

    @Override
    public void plusShareCount(Context context, String userName, String courseId, String shareType) {
        RecordManager.getInstance(context).incrementCount(userName,courseId,shareType);
    }

    @Override
    public void registerCallback(String tag, final ShareCallback shareCallback) {
        // Adapts the ShareHelper listener to the contract callback and drops the platform, code
        // and result map. The tag identifies the registration for unRegisterCallback.
        ShareHelper.getInstance(context).registerCallback(tag, new ShareHelper.ShareListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                shareCallback.onCancel();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareCallback.onComplete();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                shareCallback.onError();
            }
        });
    }

    @Override
    public void saveFollowGongzhongHaoRecord(Context context, String userName) {
        RecordManager.getInstance(context).setWxFlag(context,userName);
    }

    @Override
    public void share(@NonNull Context context, @NonNull String courseId, @NonNull String title, @Nullable String desc, @NonNull String linkUrl, @Nullable String shareType, @Nullable Bundle extraParams) {
        AppComponent.obtain(context).getPageNavigator()
            .startShare(context, courseId, title, desc, linkUrl, shareType, extraParams);
    }

    @Override
    public void syncShareRecord() {
        // Uses the context saved by init, not one passed by the caller.
        RecordManager.getInstance(context).syncRoleInfo();
    }

    @Override
    public void unRegisterCallback(Context context, String tag) {
        ShareHelper.getInstance(context).unregisterCallback(tag);
    }

    @Override
    public Single<Boolean> uploadShareRecord(Context context, String userName, String courseId, String shareType) {
        // The arguments are reordered to courseId, shareType, userName for checkRemote, and the
        // Single is returned straight from RecordManager.
        return RecordManager.getInstance(context).checkRemote(courseId, shareType, userName);
    }
}
