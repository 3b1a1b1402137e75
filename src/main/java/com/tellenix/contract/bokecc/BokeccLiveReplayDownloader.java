/*
 * Fetches live replay info for a room and time range as a concrete AbsInfoDownloader. Results are
 * cached as files in a bokecc_live_replay folder under the device cache directory for two hours.
 * getRequest builds a GET URL through BokeccUrlParser from the config's key and secret.
 * parseResult reads the JSON with Gson and discards replies that do not report success.
 */
package com.tellenix.contract.bokecc;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.util.DeviceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 加载直播回放的信息。
 */

public class BokeccLiveReplayDownloader extends AbsInfoDownloader<BokeccLiveReplayRequestParams,
        BokeccLiveReplayInfo> {
    public static final String TAG = "LiveReplayDownload";
    private final BokeccUrlParser bokeccUrlParser;

    public BokeccLiveReplayDownloader(Context context, IAppStaticConfig appStaticConfig,
                                      OkHttpClient okhttpClient) {
        // Sets a two-hour window: a result fetched now is served from file until 7,200,000 ms have
        // passed, then the file is deleted and refetched.
        super(context, new File(DeviceUtil.getCacheDir(context), "bokecc_live_replay"),
                okhttpClient, TimeUnit.HOURS.toMillis(2));
       bokeccUrlParser = new BokeccUrlParser(appStaticConfig.getBokeccPlayApiKey(),
                appStaticConfig.getBokeccLiveApiSecret());

    }

    @Override
    protected Request getRequest(Context context, String cacheId,
                                 BokeccLiveReplayRequestParams requestParams) {
        // requestParams must be non-null here because its getters are called directly, even though
        // the base class allows null params.
        Map<String, String> params = new HashMap<>();
        params.put("roomid", requestParams.getRoomId());
        params.put("starttime", requestParams.getStartTime());
        params.put("endtime", requestParams.getEndTime());
        Request request = new Request.Builder()
                .get()
                .url(bokeccUrlParser.getFullUrl("http://api.csslcloud.net/api/v2/record/info", params))
                .build();

        // Logs the full request URL at debug level under TAG.
        Log.d(TAG, "url:" + request.url().toString());

        return request;
    }

    @Override
    protected BokeccLiveReplayInfo parseResult(String result) throws Exception {
        BokeccLiveReplayInfo info = new Gson().fromJson(result, BokeccLiveReplayInfo.class);
        // Returning null makes the base class skip saving and call onFail, so only successful
        // replies are cached.
        return info.isSuccess() ? info : null;
    }
}
