// Stand-in for PhotoView (not served): told about a tap on the picture, at x and y as fractions (0..1) of the picture's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
