/*
 * Adapts AbsInfoDownloader to video info keyed by video id. It passes the base a cache directory
 * under the device cache dir, a 30-day duration in milliseconds and the shared OkHttpClient.
 * getRequest builds a signed GET to the video endpoint, and parseResult turns the response body
 * into a BokeccVideoInfo.
 */
package com.tellenix.contract.bokecc;

import android.content.Context;
import android.view.View;

import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.util.DeviceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 从Bokecc返回的json中，解释出 {@link BokeccVideoInfo}
 *
 */
public final class BokeccVideoInfoDownloader extends AbsInfoDownloader<String, BokeccVideoInfo> {
    private final BokeccUrlParser bokeccUrlParser;

    public BokeccVideoInfoDownloader(
            Context context,
            IAppStaticConfig appStaticConfig,
            OkHttpClient okHttpClient) {
        super(
                context,
                new File(DeviceUtil.getCacheDir(context), "bokecc_video_info"),
                okHttpClient,
                TimeUnit.DAYS.toMillis(30));

        // Uses the play key and secret from static config; BokeccUrlParser throws
        // NullPointerException if either is null.
        bokeccUrlParser = new BokeccUrlParser(
                appStaticConfig.getBokeccPlayApiKey(),
                appStaticConfig.getBokeccPlayApiSecret()
        );
    }

    @Override
    protected Request getRequest(Context context, String info, String savePath) {
        // Only videoid is supplied here; getFullUrl adds userid, format, time and hash.
        Map<String, String> params = new HashMap<>();
        params.put("videoid", info);
        return new Request.Builder()
                .url(bokeccUrlParser.getFullUrl("http://spark.bokecc.com/api/video/v2", params))
                .get()
                .build();
    }

    public void loadVideoInfo(
            View view,
            final String videoId,
            AbsInfoDownloader.Listener<BokeccVideoInfo> listener) {
        load(view, videoId, videoId, listener);
    }

    /**
     * JSONException from a malformed body, or from a body without a "video" object, propagates out
     * of this method.
     */
    @Override
    protected BokeccVideoInfo parseResult(String content) throws Exception {
        return BokeccVideoInfo.objectFromData(content);
    }
}
