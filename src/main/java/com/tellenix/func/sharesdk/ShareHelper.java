/*
 * Shares content through ShareSDK to WeChat or QQ, either from a channel sheet or straight to one
 * platform, and also opens QQ group joining. All share paths end in shareTo, which builds ShareSDK
 * params and attaches a callback. That callback looks up the listener stored under the share's tag
 * at the moment the result arrives. One process-wide instance holds the tag-to-listener map and
 * the fixed channel list. A listener stays registered until removeShareListener, or until another
 * one is put under the same tag.
 */
package com.tellenix.func.sharesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sytatia.escode.R;
import com.tellenix.app_foundation.webview.AppWebView;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 分享: shows the channel sheet ({@link ShareDialog}) or shares straight to one platform through
 * ShareSDK. The outcome of a share goes to the listeners registered under its tag, and to the
 * listener given with that share.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";

    /**
     * Filled lazily by getInstance. It is volatile so the double-checked locking there sees a
     * fully built object; it keeps only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ShareHelper INSTANCE;

    private final Context appContext;
    /**
     * Only one listener is kept per tag, so adding under an existing tag replaces the earlier one.
     * The synchronized wrapper makes each put, get and remove atomic.
     */
    private final Map<String, ShareListener> listeners = Collections.synchronizedMap(new HashMap<String, ShareListener>());
    /**
     * The channels are fixed and unmodifiable: WeChat first, then QQ, both with the same system
     * share icon.
     */
    private final List<ShareTarget> channels;

    private ShareHelper(Context context) {
        this.appContext = context.getApplicationContext();
        this.channels = Collections.unmodifiableList(Arrays.asList(
                new ShareTarget(Wechat.NAME, "微信", android.R.drawable.ic_menu_share),
                new ShareTarget(QQ.NAME, "QQ", android.R.drawable.ic_menu_share)));
    }

    /**
     * Only the first call builds the instance; contexts passed later are ignored, since the first
     * one's application context is kept.
     */
    public static ShareHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ShareHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShareHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    public static ShareHelper from(Context context) {
        return getInstance(context);
    }

    /**
     * 分享的渠道
     */
    public List<ShareTarget> getChannels() {
        return channels;
    }

    public void addShareListener(String tag, ShareListener listener) {
        listeners.put(tag, listener);
    }

    public void removeShareListener(String tag) {
        listeners.remove(tag);
    }

    public void registerCallback(String tag, ShareListener listener) {
        addShareListener(tag, listener);
    }

    public void unregisterCallback(String tag) {
        removeShareListener(tag);
    }

    /**
     * Opens the channel sheet for the content. extra may be the image to share
     * ({@link ShareCallback}) or a listener for this share only ({@link ShareListener}).
     */
    public void share(@NonNull Activity activity, @NonNull String tag, @NonNull String title, @Nullable String desc,
                      @NonNull String url, @Nullable ShareExtra extra, @Nullable Bundle data) {
        // The sheet is shown through getSupportFragmentManager, so other activities and finishing
        // ones only log. The early return also means the listener in extra is not registered.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            LogUtil.log(TAG, "cannot show the share sheet for " + tag);
            return;
        }
        // extra is either the image or a listener. A listener is registered under the tag before
        // the sheet opens, replacing any listener already there.
        ShareCallback imageData = extra instanceof ShareCallback ? (ShareCallback) extra : null;
        if (extra instanceof ShareListener) {
            addShareListener(tag, (ShareListener) extra);
        }
        ShareDialog.newInstance(tag, title, desc, url, imageData, data)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), ShareDialog.TAG);
    }

    /**
     * Shares straight to one platform, without the channel sheet.
     */
    public void share(@NonNull Class<? extends Platform> platform, @NonNull Activity activity, @NonNull String tag,
                      @NonNull String title, @Nullable String desc, @NonNull String url,
                      @Nullable String imageUrl, @Nullable ShareExtra extra) {
        // The listener is registered before shareTo so the platform callback can find it under the
        // tag.
        if (extra instanceof ShareListener) {
            addShareListener(tag, (ShareListener) extra);
        }
        // An image given in extra wins over imageUrl. For example, with a null extra and a
        // non-empty imageUrl, a new ShareCallback is made from that URL.
        ShareCallback imageData = extra instanceof ShareCallback ? (ShareCallback) extra
                : (TextUtils.isEmpty(imageUrl) ? null : new ShareCallback(imageUrl));
        shareTo(platformName(platform), tag, title, desc, url, imageData);
    }

    /**
     * 分享本应用
     */
    public void share(@NonNull Activity activity) {
        // The app is shared through the sheet under tag "shareApp", with no image, no listener and
        // no extra data.
        share(activity, "shareApp", activity.getString(R.string.share_app_title), activity.getString(R.string.share_app_desc),
                ApiUrls.buildShareUrl(null), (ShareExtra) null, null);
    }

    /**
     * 分享网页: its title and address, and the description and image the page reported to the app.
     */
    public void shareWebPage(@NonNull Activity activity, @NonNull AppWebView webView) {
        String url = webView.getUrl();
        // A view that has not loaded a page yet gives no url, so the user sees a toast and nothing
        // is shared.
        if (TextUtils.isEmpty(url)) {
            ToastUtil2.show("网页未加载完成", true);
            return;
        }
        String desc = null;
        ShareCallback imageData = null;
        // Description and image are read only when the view's tag is a Bundle holding "shareDesc"
        // and "shareImageUrl"; otherwise both stay null.
        if (webView.getTag() instanceof Bundle) {
            Bundle pageInfo = (Bundle) webView.getTag();
            desc = pageInfo.getString("shareDesc");
            String imageUrl = pageInfo.getString("shareImageUrl");
            if (!TextUtils.isEmpty(imageUrl)) {
                imageData = new ShareCallback(imageUrl);
            }
        }
        String title = webView.getTitle();
        // When the page has no title, the address is used as the title.
        share(activity, "shareWebPage", TextUtils.isEmpty(title) ? url : title, desc, url, imageData, null);
    }

    /**
     * 加入QQ群: opens QQ with the group's key.
     */
    public static void share(Activity activity, String qqGroupKey) {
        // The group key is URL-encoded with Uri.encode before being appended to the
        // already-encoded address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + Uri.encode(qqGroupKey)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show("未安装手机QQ或安装的版本不支持", true);
        }
    }

    private static String platformName(Class<? extends Platform> platform) {
        // Only QQ is told apart; any other class, not just Wechat, maps to Wechat.NAME.
        return QQ.class.equals(platform) ? QQ.NAME : Wechat.NAME;
    }

    /**
     * Shares the content on the named platform; its outcome goes to the listener of the tag.
     */
    void shareTo(String platformName, final String tag, String title, @Nullable String desc, String url,
                 @Nullable ShareCallback imageData) {
        // ShareSDK.getPlatform can return null for a name it does not know, and then only a toast
        // is shown.
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ToastUtil2.show("不支持的分享渠道", true);
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(desc);
        params.setUrl(url);
        // Each ShareCallback constructor leaves one of url and path null, so at most one image
        // source is set.
        if (imageData != null) {
            params.setImageUrl(imageData.getImageUrl());
            params.setImagePath(imageData.getImagePath());
        }
        // The listener is looked up at callback time, not now. A listener removed before the
        // result arrives gets nothing, and one that replaced it under the same tag gets the
        // result.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ShareListener listener = listeners.get(tag);
                if (listener != null) {
                    listener.onComplete(platform, action, result);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors are logged even when no listener is registered for the tag.
                LogUtil.logException(TAG, throwable);
                ShareListener listener = listeners.get(tag);
                if (listener != null) {
                    listener.onError(platform, action, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ShareListener listener = listeners.get(tag);
                if (listener != null) {
                    listener.onCancel(platform, action);
                }
            }
        });
        platform.share(params);
    }

    /**
     * Something given along with a share: its image ({@link ShareCallback}) or a listener of its
     * outcome ({@link ShareListener}).
     */
    public interface ShareExtra {
    }

    /**
     * 分享结果的监听
     */
    public interface ShareListener extends PlatformActionListener, ShareExtra {
    }

    /**
     * The image of a share: a web image address or a local file.
     */
    public static class ShareCallback implements ShareExtra, Parcelable {
        @Nullable
        private final String imageUrl;
        @Nullable
        private final String imagePath;

        public ShareCallback(@Nullable String imageUrl) {
            this.imageUrl = imageUrl;
            this.imagePath = null;
        }

        public ShareCallback(@NonNull Uri imageUri) {
            if ("file".equals(imageUri.getScheme())) {
                this.imageUrl = null;
                this.imagePath = imageUri.getPath();
            } else {
                this.imageUrl = imageUri.toString();
                this.imagePath = null;
            }
        }

        /**
         * Fields are read in the same order writeToParcel writes them, url then path; changing one
         * order without the other swaps them.
         */
        protected ShareCallback(Parcel in) {
            imageUrl = in.readString();
            imagePath = in.readString();
        }

        @Nullable
        public String getImageUrl() {
            return imageUrl;
        }

        @Nullable
        public String getImagePath() {
            return imagePath;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeString(imagePath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ShareCallback> CREATOR = new Creator<ShareCallback>() {
            @Override
            public ShareCallback createFromParcel(Parcel in) {
                return new ShareCallback(in);
            }

            @Override
            public ShareCallback[] newArray(int size) {
                return new ShareCallback[size];
            }
        };
    }

    /**
     * 一个分享渠道
     */
    public class ShareTarget implements ShareChannel {
        private final String platformName;
        private final String title;
        @DrawableRes
        private final int iconRes;

        ShareTarget(String platformName, String title, @DrawableRes int iconRes) {
            this.platformName = platformName;
            this.title = title;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        @DrawableRes
        public int getIconRes() {
            return iconRes;
        }

        /**
         * The sheet's extra Bundle is not passed on; only the text, address and image reach the
         * platform.
         */
        @Override
        public void share(@NonNull FragmentActivity activity, @NonNull String tag, @NonNull String title, @Nullable String desc,
                          @NonNull String url, @Nullable ShareCallback shareImageData, @Nullable Bundle shareData) {
            shareTo(platformName, tag, title, desc, url, shareImageData);
        }
    }
}
