/*
 * Picasso transformation that swaps each loaded bitmap for a blurred copy from BlurUtil, using 17f
 * as the blur argument. The cache key is the caller's prefix plus a fixed suffix, so different
 * prefixes give separate cache entries.
 */
package com.tellenix.page.videoguide;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.tellenix.util.BlurUtil;

/**
 * blur filter.
 */
class BoxBlurTransformation implements Transformation {

    private String prefix;

    public BoxBlurTransformation(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String key() {
        return prefix + "BoxBlurFilter(source, 9f)";
    }

    @Override
    public Bitmap transform(Bitmap source) {

        Bitmap blurred = BlurUtil.blur(source, 17f);
        // Picasso expects a transformation that returns a new bitmap to recycle its input, so the
        // source is freed here.
        source.recycle();
        return blurred;
    }
}
