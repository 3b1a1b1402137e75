/*
 * Builds the signed request url for one video's info. A parser made from the play api key and
 * secret of the static config signs a map holding only the videoid parameter against the fixed
 * endpoint.
 */
package com.tellenix.contract.bokecc;

import com.tellenix.contract.IAppStaticConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Signed urls of the video info endpoint, for callers outside this package.
 */
public final class BokeccVideoApi {
    private static final String VIDEO_INFO_URL = "http://spark.bokecc.com/api/video/v2";

    /**
     * Only static methods are offered; the class is never instantiated.
     */
    private BokeccVideoApi() {
    }

    /**
     * The signed url asking for the info of one video: title, duration and the files of each
     * definition.
     */
    public static String getVideoInfoUrl(IAppStaticConfig appStaticConfig, String videoId) {
        BokeccUrlParser parser = new BokeccUrlParser(
                appStaticConfig.getBokeccPlayApiKey(),
                appStaticConfig.getBokeccPlayApiSecret());
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        return parser.getFullUrl(VIDEO_INFO_URL, params);
    }
}
