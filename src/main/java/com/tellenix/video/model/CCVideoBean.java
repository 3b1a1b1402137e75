/*
 * Parses the video info response and answers, for one definition level, whether a phone file
 * exists, its size and its url. objectFromData unwraps the "video" object with org.json, then Gson
 * maps it onto the fields by name, so field names must match the JSON keys. Every lookup goes
 * through findDefinition, so a missing definition list or level yields 0, "未知" or null rather than
 * an exception.
 */
package com.tellenix.video.model;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.format.Formatter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Info of a video from the video info endpoint (its "video" object): title, duration in seconds
 * and, per definition and terminal type, the file size and the url of the file.
 */
@Keep
public class CCVideoBean implements Serializable {
    /**
     * Files made for phones.
     */
    private static final int TERMINAL_TYPE_MOBILE = 10;

    private String id;
    private String title;
    private long duration;
    private String image;
    private List<Definition> definition;

    public static CCVideoBean objectFromData(String body) throws JSONException {
        // Throws JSONException when the body is not JSON or has no "video" object;
        // VideoDownloader.run turns that into onError.
        JSONObject video = new JSONObject(body).getJSONObject("video");
        return new Gson().fromJson(video.toString(), CCVideoBean.class);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Duration in milliseconds.
     */
    public long getDuration() {
        // The endpoint gives whole seconds; e.g. 95 becomes 95,000.
        return TimeUnit.SECONDS.toMillis(duration);
    }

    @Nullable
    private Definition findDefinition(int definitionLevel) {
        if (definition != null) {
            for (Definition item : definition) {
                // The first entry matching both the level and terminal type 10 wins; entries for
                // other terminals at the same level are skipped.
                if (item.definitionlevel == definitionLevel && item.terminaltype == TERMINAL_TYPE_MOBILE) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Size in bytes of the phone file of the definition, 0 when there is none.
     */
    public long getDownloadFileSize(int definitionLevel) {
        Definition item = findDefinition(definitionLevel);
        return item == null ? 0 : item.filesize;
    }

    /**
     * Size of the phone file of the definition, e.g. "12.3 MB", or "未知" when unknown.
     */
    public String getDownloadFileSizeText(Context context, int definitionLevel) {
        long size = getDownloadFileSize(definitionLevel);
        // A size of 0 or below counts as unknown.
        return size <= 0 ? "未知" : Formatter.formatFileSize(context, size);
    }

    /**
     * Url of the phone file of the definition, null when there is none.
     */
    @Nullable
    public String getDownloadUrl(int definitionLevel) {
        Definition item = findDefinition(definitionLevel);
        return item == null ? null : item.playurl;
    }

    @Keep
    static class Definition implements Serializable {
        int definitionlevel;
        String definitiondesc;
        long filesize;
        int terminaltype;
        String playurl;
    }
}
