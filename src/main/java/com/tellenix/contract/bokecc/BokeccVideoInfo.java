/*
 * Video metadata taken from the "video" object of a JSON response, filled by Gson, with one
 * Definition per quality and terminal combination. objectFromData is the entry point. The other
 * members read the parsed fields: getDownloadFileSize searches definitions for a mobile rendition,
 * getLargeImage derives and caches a larger thumbnail URL from image, and dataIsValid checks that
 * image is a network URL. Gson matches fields by name, so the field names double as the JSON keys.
 */
package com.tellenix.contract.bokecc;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频信息，从视频接口返回的 json 的 video 字段解析
 */
@Keep
public class BokeccVideoInfo implements Serializable {

    /**
     * 终端类型 {@link Definition#terminaltype}
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static transient final int TERMINAL_TYPE_MOBILE = 10;

    /**
     * Renaming any of these fields breaks Gson mapping of the matching JSON key.
     */
    private String category;
    private List<Definition> definition;
    private String desp;
    private int duration;
    private String id;
    private String image;
    private int imageindex;
    private String largeImageUrl;
    private String tags;
    private String title;

    /**
     * Throws JSONException if body is not a JSON object or has no "video" object. The inner object
     * is serialized back to text and handed to Gson.
     */
    public static BokeccVideoInfo objectFromData(String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        JSONObject videoString = object.getJSONObject("video");
        return new Gson().fromJson(videoString.toString(), BokeccVideoInfo.class);
    }

    /**
     * Checks only that image starts as an http or https URL; a null or empty image gives false,
     * and other fields are not checked.
     */
    public boolean dataIsValid() {
        return URLUtil.isNetworkUrl(image);
    }

    public String getCategory() {
        return category;
    }

    public List<Definition> getDefinition() {
        return definition;
    }

    public String getDesp() {
        return desp;
    }

    /**
     * 查找指定视频清晰度的下载文件大小
     *
     * @param definitionLevel 清晰度
     * @return 下载文件大小
     */
    public long getDownloadFileSize(final int definitionLevel) {
        // Returns 0 when definitions is null or empty, or when no entry matches both the level and
        // terminal type 10; the first match wins. Example: [(level 1, type 10, 500), (level 2,
        // type 20, 900)] gives 500 for level 1 and 0 for level 2.
        long size = 0;
        List<BokeccVideoInfo.Definition> definitions = getDefinition();
        if (CollectionUtils.isNotEmpty(definitions))
            for (BokeccVideoInfo.Definition definition : definitions) {
                if (definition.getDefinitionlevel() == definitionLevel
                        // 只取手机端(type==10)的文件
                        && definition.getTerminaltype() == TERMINAL_TYPE_MOBILE) {
                    size = definition.getFilesize();
                    break;
                }
            }
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getImageindex() {
        return imageindex;
    }

    /**
     * Fills largeImageUrl from image on first use and caches it, unless the JSON already supplied
     * it. For example, ".../abc-0.jpg" becomes ".../abc-1.jpg". Every occurrence of "-0.jpg" is
     * replaced, and an image without one is returned unchanged. image must be non-null here.
     */
    public String getLargeImage() {
        if (TextUtils.isEmpty(largeImageUrl)) {
            largeImageUrl = image.replace("-0.jpg", "-1.jpg");
        }
        return largeImageUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageindex(int imageindex) {
        this.imageindex = imageindex;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One rendition of the video. getDownloadFileSize selects among these by definitionlevel and
     * terminaltype.
     */
    @Keep
    public static class Definition implements Serializable {
        /**
         * 清晰度描述
         */
        private String definitiondesc;
        /**
         * 清晰度
         */
        private int definitionlevel;
        /**
         * 文件下载大小
         */
        private int filesize;
        /**
         * 终端类型，10 为手机端
         */
        private int terminaltype;

        public String getDefinitiondesc() {
            return definitiondesc;
        }

        public int getDefinitionlevel() {
            return definitionlevel;
        }

        public int getFilesize() {
            return filesize;
        }

        public int getTerminaltype() {
            return terminaltype;
        }

        /**
         * Setters return this so several can be chained on one Definition.
         */
        public Definition setDefinitiondesc(String definitiondesc) {
            this.definitiondesc = definitiondesc;
            return this;
        }

        public Definition setDefinitionlevel(int definitionlevel) {
            this.definitionlevel = definitionlevel;
            return this;
        }

        public Definition setFilesize(int filesize) {
            this.filesize = filesize;
            return this;
        }

        public Definition setTerminaltype(int terminaltype) {
            this.terminaltype = terminaltype;
            return this;
        }
    }
}
