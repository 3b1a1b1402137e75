/*
 * Interface for a state view that takes the listener its retry taps go to.
 */
package com.oblelio.views.interfaces;

/**
 * A state view that reports taps as a request to load again.
 */
public interface RetryClickable {
    void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener);
}
