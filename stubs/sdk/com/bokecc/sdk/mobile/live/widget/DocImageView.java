// Stand-in for the CC live SDK (not served): shows a document page's image, loaded with Picasso; the stand-in draws no pen strokes over it.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.squareup.picasso.Picasso;

public class DocImageView extends ImageView {

    public DocImageView(Context context) {
        this(context, null);
    }

    public DocImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows this page; must run on the main thread.
     */
    public void setBackgroundBitmap(PageInfo pageInfo) {
        if (pageInfo.getPageUrl() == null || pageInfo.getPageUrl().isEmpty()) {
            setImageDrawable(null);
        } else {
            Picasso.with(getContext()).load(pageInfo.getPageUrl()).into(this);
        }
    }

    public void clearDrawInfo() {
    }
}
