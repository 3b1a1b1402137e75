/*
 * Shows a non-focusable but touchable popup with a message and an optional action side by side
 * near the bottom of the anchor's window. setMessage fills the texts and decides whether the
 * action appears. show places the popup and schedules an automatic dismiss on the main looper.
 * Each show call restarts that timer, so repeated messages keep the popup up.
 */
package com.oblelio.cvplayer.popup_window;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.cvplayer.util.PlayerUtil;

/**
 * A message shown over the player for a few seconds, with an optional action button.
 */
public class ToastPopupWindow extends BasePlayerPopupWindow {
    private static final long SHOW_TIME = 3000;
    private final TextView mMessageText;
    private final TextView mActionText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread; if the action or another caller has already closed the popup it
     * does nothing.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public ToastPopupWindow(Context context) {
        super(context, false);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mMessageText = newText(14);
        mActionText = newText(14);
        mActionText.setTextColor(0xFF297BE8);
        mActionText.setPadding(PlayerUtil.dip2px(context, 12), 0, 0, 0);
        mContainer.addView(mMessageText);
        mContainer.addView(mActionText);
        setTouchable(true);
    }

    public void setMessage(String message, String submitText, final View.OnClickListener submitListener) {
        mMessageText.setText(message);
        // Unless both a text and a listener are given, the action is hidden and its old listener
        // cleared, so a previous message's action cannot fire.
        if (TextUtils.isEmpty(submitText) || submitListener == null) {
            mActionText.setVisibility(View.GONE);
            mActionText.setOnClickListener(null);
        } else {
            mActionText.setVisibility(View.VISIBLE);
            mActionText.setText(submitText);
            mActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitListener.onClick(v);
                    // The caller's action runs first, then the popup closes.
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show(View anchor) {
        // Dropping the pending dismiss first keeps the popup up for 3000 ms after the latest call,
        // not the first.
        mHandler.removeCallbacks(mDismissRunnable);
        if (!isShowing() && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, PlayerUtil.dip2px(mContext, 60));
        }
        // The timer is posted even when the anchor had no token; the runnable then finds nothing
        // showing.
        mHandler.postDelayed(mDismissRunnable, SHOW_TIME);
    }
}
