/*
 * Loads video info beans for video ids through the base AbsInfoDownloader, passing the video id as
 * both cache id and request key, a cache folder named cc_video_info and a seven-day lifetime. This
 * class supplies the request URL and the JSON parsing. Every caller's listener is wrapped in a
 * GuardedListener that is kept in a weak set. shutdown turns each wrapper off so that late results
 * reach no caller, and a wrapper removes itself from the set on its first callback.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.bokecc.AbsInfoDownloader;
import com.tellenix.contract.bokecc.BokeccVideoApi;
import com.tellenix.video.model.CCVideoBean;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Loads the info of videos (duration, file sizes) from memory, a file cache kept for a week or the
 * video info endpoint. A load started for a view replaces the earlier load of that view.
 */
public class VideoInfoDownloader extends AbsInfoDownloader<String, CCVideoBean> {
    private static volatile VideoInfoDownloader instance;

    private final IAppStaticConfig appStaticConfig;
    /**
     * Listeners of loads started since the last shutdown; shutdown silences them.
     */
    private final Set<GuardedListener> activeListeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<GuardedListener, Boolean>()));

    private VideoInfoDownloader(Context context, IAppStaticConfig appStaticConfig, OkHttpClient okHttpClient) {
        super(context, new File(context.getApplicationContext().getCacheDir(), "cc_video_info"),
                okHttpClient, TimeUnit.DAYS.toMillis(7));
        this.appStaticConfig = appStaticConfig;
    }

    public static VideoInfoDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoInfoDownloader.class) {
                if (instance == null) {
                    AppComponent appComponent = AppComponent.obtain(context);
                    instance = new VideoInfoDownloader(context.getApplicationContext(),
                            appComponent.getAppStaticConfig(), appComponent.getOkHttpClient());
                }
            }
        }
        return instance;
    }

    /**
     * Loads the info of the video; the listener is called on the main thread.
     */
    public void load(@Nullable View view, @NonNull String videoId, @NonNull Listener listener) {
        // The wrapper is registered before the load starts, so a shutdown during the load already
        // silences it.
        GuardedListener guarded = new GuardedListener(listener);
        activeListeners.add(guarded);
        load(view, videoId, videoId, guarded);
    }

    /**
     * The screens that asked for info are gone: results still pending are dropped (they stay
     * cached).
     */
    public void shutdown() {
        // Iterating a synchronized set requires holding its lock. Marking each wrapper inactive
        // before clearing also silences results that are already on their way.
        synchronized (activeListeners) {
            for (GuardedListener listener : activeListeners) {
                listener.active = false;
            }
            activeListeners.clear();
        }
    }

    @Override
    protected CCVideoBean parseResult(String result) throws Exception {
        return CCVideoBean.objectFromData(result);
    }

    @Override
    protected Request getRequest(Context context, String cacheId, String videoId) {
        return new Request.Builder()
                .url(BokeccVideoApi.getVideoInfoUrl(appStaticConfig, videoId))
                .get()
                .build();
    }

    public interface Listener extends AbsInfoDownloader.Listener<CCVideoBean> {
    }

    private final class GuardedListener implements AbsInfoDownloader.Listener<CCVideoBean> {
        private final Listener listener;
        /**
         * volatile because shutdown may write the flag on a different thread from the one that
         * runs the callback.
         */
        volatile boolean active = true;

        GuardedListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(CCVideoBean bean, String cacheFileName) {
            // Removal comes before delivery, so a wrapper leaves the set on its first result even
            // when silenced.
            activeListeners.remove(this);
            if (active) {
                listener.onComplete(bean, cacheFileName);
            }
        }

        @Override
        public void onFail(String tag) {
            activeListeners.remove(this);
            if (active) {
                listener.onFail(tag);
            }
        }

        @Override
        public void onCancel(String tag) {
            activeListeners.remove(this);
            if (active) {
                listener.onCancel(tag);
            }
        }
    }
}
