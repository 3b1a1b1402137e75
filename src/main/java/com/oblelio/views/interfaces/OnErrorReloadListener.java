/*
 * Callback that receives the ViewStatus of the face the user tapped to retry.
 */
package com.oblelio.views.interfaces;

import com.oblelio.views.ViewStatus;

/**
 * Called when the user taps the view of a failed (or empty) state to load again.
 */
public interface OnErrorReloadListener {
    void onReload(ViewStatus viewStatus);
}
