/*
 * Interface of the overlay panel a player view shows. Callers fill it through onShow, onShowError
 * or onShowPlayComplete, switch it with setVisible, and hear of shows and hides through
 * OnVisibleListener. Its state is carried across re-creation by onSaveFunctionViewState and
 * onRestoreFunctionViewState, whose FunctionViewState type is nested in AbstractCVFunctionLayout.
 * The button listeners are value objects that hold a text and a dismiss flag.
 */
package com.oblelio.cvplayer.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.oblelio.cvplayer.CVErrorCode;

/**
 * The panel laid over the video for errors, network prompts and the end of a chapter: a title, a
 * smaller message and up to two buttons.
 */
public interface ICVFunctionLayout {
    @NonNull
    ViewStub getViewStub();

    @NonNull
    View getContentView();

    boolean isVisible();

    void setVisible(boolean visible);

    void setOnVisibleListener(OnVisibleListener onVisibleListener);

    /**
     * Each ButtonClickListener supplies its button's text and whether the panel hides after that
     * button is clicked.
     */
    void onShow(CharSequence title, CharSequence hideMsg, ButtonClickListener btnListener1, ButtonClickListener btnListener2);

    void onShowError(CVErrorCode errorCode, Bundle errorBundle);

    void onShowPlayComplete(String nextVideoTitle, String nextVideoId);

    void onDetachedFromWindow();

    void onWindowFocusChange(boolean hasWindowFocus);

    void onRestoreFunctionViewState(@Nullable AbstractCVFunctionLayout.FunctionViewState savedState);

    @Nullable
    AbstractCVFunctionLayout.FunctionViewState onSaveFunctionViewState();

    interface OnVisibleListener {
        void onFunctionLayoutShow();

        void onFunctionLayoutHide();
    }

    /**
     * A button of the panel: its text and what a click does. By default the panel hides after the
     * click.
     */
    abstract class ButtonClickListener {
        private final String text;
        /**
         * Read through isAfterClickDismiss; the one-argument constructor sets it to true.
         */
        private final boolean afterClickDismiss;

        public ButtonClickListener(String text) {
            this(text, true);
        }

        public ButtonClickListener(String text, boolean afterClickDismiss) {
            this.text = text;
            this.afterClickDismiss = afterClickDismiss;
        }

        public String getText() {
            return text;
        }

        public boolean isAfterClickDismiss() {
            return afterClickDismiss;
        }

        public abstract void onClick(View view);
    }
}
