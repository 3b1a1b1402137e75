/*
 * Makes a focusable popup with three text rows in a fixed order, each forwarding its click to one
 * method of OnMenuClickListener. Every row first closes the popup and then runs its action. The
 * action reads the listener at click time, so the listener may be set after construction or left
 * null, in which case a click only closes the menu.
 */
package com.oblelio.cvplayer.popup_window;

import android.view.View;
import android.widget.TextView;

import com.oblelio.cvplayer.util.PlayerUtil;

/**
 * Settings menu of the small player: picture height, playback speed and a network check.
 */
public class CVMenuPopupWindow extends BasePlayerPopupWindow {
    private OnMenuClickListener mOnMenuClickListener;

    public CVMenuPopupWindow(View playerView) {
        super(playerView.getContext(), true);
        addItem("画面尺寸", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onChangeHeightClick();
                }
            }
        });
        addItem("播放速度", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onChangeSpeedClick();
                }
            }
        });
        addItem("网络检测", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onNetInspectClick();
                }
            }
        });
    }

    /**
     * Wraps the given action so dismiss always runs before it; rows stack in the order addItem is
     * called.
     */
    private void addItem(String text, final View.OnClickListener listener) {
        TextView item = newText(14);
        int padding = PlayerUtil.dip2px(mContext, 8);
        // Horizontal padding is twice the vertical: 8dp above and below, 16dp at each side.
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        mContainer.addView(item);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * Its three methods match the three rows in the order they are added.
     */
    public interface OnMenuClickListener {
        void onChangeHeightClick();

        void onChangeSpeedClick();

        void onNetInspectClick();
    }
}
