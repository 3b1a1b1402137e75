/*
 * Immutable holder for one tag's share content, set only through the constructor; nothing is
 * checked on construction, so callers should ask isValid before sharing.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * What to share for a tag: title, description, page url and icon.
 */
@Keep
public class ShareContentResponse {
    private String tag;
    private String title;
    private String desc;
    private String url;
    @Nullable
    private String iconUrl;

    public ShareContentResponse(String tag, String title, String desc, String url, @Nullable String iconUrl) {
        this.tag = tag;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    /**
     * A share needs at least a title and a page url.
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a missing title or url makes the share
        // invalid; desc and iconUrl are never checked here.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public String getIconUrl() {
        return iconUrl;
    }
}
