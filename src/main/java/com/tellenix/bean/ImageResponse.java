/*
 * The string code has no getter; only the uploaded image's path is read.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * 上传图片的结果：图片的地址。
 */
@Keep
public class ImageResponse extends God {
    private String code;
    private String path;

    public String getPath() {
        return path;
    }
}
