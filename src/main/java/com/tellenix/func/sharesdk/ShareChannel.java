/*
 * Declares one share operation that takes the host activity, a tag, title, optional description,
 * URL, an optional ShareHelper.ShareCallback image source and an optional extra Bundle.
 */
package com.tellenix.func.sharesdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * 分享中的渠道
 */

public interface ShareChannel {
    void share(@NonNull final FragmentActivity activity,
                      @NonNull String tag,
                      @NonNull String title,
                      @Nullable String desc,
                      @NonNull String url,
                      @Nullable ShareHelper.ShareCallback shareImageData,
                      @Nullable Bundle shareData
    );
}
