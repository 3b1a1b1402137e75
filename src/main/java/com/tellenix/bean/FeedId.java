/*
 * Public fields with no accessors, filled by name.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * The comment feed of a channel (e.g. a video chapter).
 */
@Keep
public class FeedId {
    public String code;
    public String feedId;
}
