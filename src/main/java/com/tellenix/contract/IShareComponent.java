/*
 * Defines the ARouter provider contract for sharing and share bookkeeping. Callers register a
 * ShareCallback under a string key, start a share with the same arguments
 * IPageNavigator.startShare takes, and later unregister by key. Record upload is asynchronous and
 * returns an RxJava Single of Boolean, while counting, syncing and the follow record are plain
 * calls.
 */
package com.tellenix.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Single;

public interface IShareComponent extends IProvider {
    /**
     * Exactly one of the three methods is expected per share outcome: complete, cancel or error.
     */
    interface ShareCallback {
        void onComplete();
        void onCancel();
        void onError();
    }

    /**
     * Callbacks are keyed by string, so the same key must be passed to unRegisterCallback.
     */
    void registerCallback(String key, ShareCallback iDoShareCallBack);

    void unRegisterCallback(Context context, String key);

    void share(@NonNull Context context, @NonNull String title, @NonNull String content, @Nullable String url,
               @NonNull String imageUrl, @Nullable String channel, @Nullable Bundle bundle);

    Single<Boolean> uploadShareRecord(Context context, String platFormName, String type, String typeId);

    void syncShareRecord();

    void plusShareCount(Context context, String platFormName, String shareTile, String shareSummary);

    String getShareChapterUrl(String currentChapterId);

    Boolean getFollowGongzhongHaoRecord(Context context, String userId);

    void saveFollowGongzhongHaoRecord(Context mContext, String userId);
}
