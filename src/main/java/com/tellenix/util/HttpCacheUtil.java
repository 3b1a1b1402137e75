package com.tellenix.util;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Cache-Control values a caller may hand to a request.
 */
public class HttpCacheUtil {

    /**
     * "no-cache": ask the server again (a cached copy may be revalidated); "no-store": neither
     * read nor keep a cached copy; "only-if-cached": answer from the cache only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"no-cache", "no-store", "only-if-cached"})
    public @interface CacheStrategy {
    }
}
