/*
 * resetSize stores the video size and asks for a new layout only when it changed. onMeasure then
 * shrinks one side so the surface keeps the video's ratio within the space the parent offers.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface that keeps the aspect ratio of the video inside the space it is given.
 */
public class CVSurfaceView extends SurfaceView {
    private int mVideoWidth;
    private int mVideoHeight;

    public CVSurfaceView(Context context) {
        super(context);
    }

    public CVSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetSize(int videoWidth, int videoHeight) {
        if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video size is only the fallback for unspecified specs; before any size is known both
        // are 0 and the measure passes through unchanged.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Fit inside: the side that would overflow is shrunk. 1920x1080 in 1000x1000 gives
            // 1000x562.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
