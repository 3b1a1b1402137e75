/*
 * Builds a small confirm popup entirely in code and shows it through a PopupWindow. The
 * constructor creates a white vertical layout with a centred message and an end-aligned button
 * row, and wires both buttons once. Callers set the message, the listener, whether cancel shows
 * and whether the popup can be dismissed, then call show with any view of the screen. The listener
 * is read only when confirm is tapped, so it can be set or replaced after construction.
 */
package com.bokecc.dwlivedemo_new.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A message with a confirm button (and, if asked for, a cancel button), shown as a popup over the
 * middle of a screen's content view. Confirm calls the listener and closes the popup; cancel only
 * closes it.
 */
public class ConfirmDialog {

    private final PopupWindow popupWindow;
    private final TextView messageView;
    private final Button cancelButton;
    /**
     * Null until setOnConfirmListener is called; until then, confirm only closes the popup.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is half the 20 dp used on the other sides, so 10 dp.
        root.setPadding(padding, padding, padding, padding / 2);

        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        // The cancel button starts hidden, and setShowCancel makes it appear.
        cancelButton.setVisibility(View.GONE);
        Button confirmButton = new Button(context);
        confirmButton.setText("确定");
        // Cancel is added before confirm, so in the end-aligned row confirm sits at the far end.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        root.addView(buttons, buttonsParams);

        // The width is four fifths of the screen width in pixels, for example 864 on a
        // 1080-pixel-wide screen. The height follows the content, and the last argument makes the
        // popup focusable.
        popupWindow = new PopupWindow(root, context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent window background, so only the white root layout shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, so the listener sees it already
                // gone.
                popupWindow.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Whether a tap outside the popup, or Back, closes it.
     */
    public void setCancelable(boolean cancelable) {
        popupWindow.setOutsideTouchable(cancelable);
        popupWindow.setFocusable(cancelable);
    }

    public void setShowCancel(boolean showCancel) {
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Shows the popup centred over the given view's window.
     */
    public void show(View parent) {
        // Gravity CENTER with zero offsets centres the popup in the window that holds the parent
        // view; the parent's own position does not matter.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
