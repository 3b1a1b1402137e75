// Stand-in for the CC live SDK (not served): the document area: a page image view with a web view over it for animated pages, sized to the page.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DocView extends FrameLayout {

    private final DocImageView imageView;
    private final DocWebView webView;

    public DocView(Context context) {
        this(context, null);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new DocImageView(context);
        webView = new DocWebView(context);
        webView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public DocImageView getImageView() {
        return imageView;
    }

    public DocWebView getWebView() {
        return webView;
    }

    /**
     * Sizes the page views to a page of width x height pixels, scaled down to fit this view; an
     * image page fills the view instead and its image is fitted.
     */
    public void setDocLayoutParams(int width, int height, boolean isPortrait, boolean isImage) {
        int targetWidth = LayoutParams.MATCH_PARENT;
        int targetHeight = LayoutParams.MATCH_PARENT;
        if (!isImage && width > 0 && height > 0 && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() / (float) width, getHeight() / (float) height));
            targetWidth = Math.round(width * scale);
            targetHeight = Math.round(height * scale);
        }
        for (View child : new View[]{imageView, webView}) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.width = targetWidth;
            params.height = targetHeight;
            child.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        requestLayout();
    }
}
