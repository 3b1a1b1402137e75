/*
 * Settings popup for the topic page, inflated from topic_setting_popup_window and focusable, with
 * a white background and dismissal on an outside touch. The constructor wires each menu row to
 * dismiss the popup and then call the matching TopicSettingListener method. show refreshes the two
 * check marks from the caller's state and then anchors the popup below a view. The popup does not
 * track full-screen or night mode itself, so callers pass the current values on every show.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * 做题页面的设置菜单：全屏、夜间模式、重新做题、题目纠错。每一项点击后关闭菜单并回调
 * {@link TopicSettingListener}；不允许重做时“重新做题”不可点。
 */
public class TopicSettingPopupWindow extends PopupWindow {

    public interface TopicSettingListener {
        void toggleFullScreen();

        void toggleNightMode();

        void restart();

        void feedback();
    }

    private final CheckedTextView fullScreenView;
    private final CheckedTextView nightModeView;

    public TopicSettingPopupWindow(Context context, boolean restartEnable, final TopicSettingListener listener) {
        super(View.inflate(context, R.layout.topic_setting_popup_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);

        View root = getContentView();
        fullScreenView = (CheckedTextView) root.findViewById(R.id.tv_topic_setting_fullscreen);
        nightModeView = (CheckedTextView) root.findViewById(R.id.tv_topic_setting_night);
        TextView restartView = (TextView) root.findViewById(R.id.tv_topic_setting_restart);
        TextView feedbackView = (TextView) root.findViewById(R.id.tv_topic_setting_feedback);

        fullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so a listener that switches the page's mode acts
                // with the popup already closed.
                dismiss();
                listener.toggleFullScreen();
            }
        });
        nightModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.toggleNightMode();
            }
        });
        // When restart is not allowed, the row stays visible but is disabled and dimmed to 30
        // percent opacity. A disabled view does not deliver its click, so restart() is not called.
        restartView.setEnabled(restartEnable);
        restartView.setAlpha(restartEnable ? 1.0f : 0.3f);
        restartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.restart();
            }
        });
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.feedback();
            }
        });
    }

    /**
     * 在锚点下方显示，勾选当前的全屏和夜间模式状态
     */
    public void show(View anchor, boolean fullScreen, boolean nightMode) {
        // The check marks are set on every show, because the same popup may be shown again after
        // the modes have changed.
        fullScreenView.setChecked(fullScreen);
        nightModeView.setChecked(nightMode);
        showAsDropDown(anchor, 0, 0);
    }
}
