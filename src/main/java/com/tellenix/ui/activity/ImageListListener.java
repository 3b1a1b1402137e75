/*
 * Package-private, so only classes in this package can implement or call it.
 */
package com.tellenix.ui.activity;

/**
 * Clicks in the picked-image list. Positions are adapter positions: 0 is the "add image" entry,
 * so picked pictures start at 1.
 */
interface ImageListListener {
    void onAddImage();

    void onRemoveImage(int item);

    void onPreviewImage(int item);
}
