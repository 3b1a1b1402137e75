/*
 * Shows AlertDialogs with preset Chinese defaults: any text that is null or empty falls back to a
 * default through orDefault. The confirm button runs an optional Runnable and the cancel button
 * only dismisses. The six-argument overload forwards to the full one with -1 for no icon, while
 * the one-button notice builds its own dialog. Every call shows the dialog at once and returns it,
 * so the caller can dismiss it later.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A question with a confirm and a cancel button (or a notice with one button). Empty texts get
 * the defaults 提示 / 确定 / 取消.
 */
public class ConfirmDialog {

    private static final String DEFAULT_TITLE = "提示";
    private static final String DEFAULT_MESSAGE = "操作失败，是否重试？";
    private static final String DEFAULT_CONFIRM = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    /**
     * A notice with one button that closes it.
     */
    public static AlertDialog show(Context context, CharSequence message) {
        // The message is used as given here, with no default, unlike in the full overload.
        return new AlertDialog.Builder(context)
                .setTitle(DEFAULT_TITLE)
                .setMessage(message)
                .setPositiveButton(DEFAULT_CONFIRM, null)
                .show();
    }

    /**
     * Forwards with iconRes -1, so no icon is set.
     */
    public static AlertDialog show(Context context, CharSequence title, CharSequence message,
                                   CharSequence confirmText, CharSequence cancelText, @Nullable Runnable onConfirm) {
        return show(context, -1, title, message, confirmText, cancelText, onConfirm);
    }

    /**
     * @param iconRes   a drawable shown beside the title, or -1 for none
     * @param onConfirm run when the confirm button is tapped; cancel only closes the dialog
     */
    public static AlertDialog show(Context context, int iconRes, CharSequence title, CharSequence message,
                                   CharSequence confirmText, CharSequence cancelText, @Nullable final Runnable onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(orDefault(title, DEFAULT_TITLE))
                .setMessage(orDefault(message, DEFAULT_MESSAGE))
                .setPositiveButton(orDefault(confirmText, DEFAULT_CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null onConfirm is allowed; the button then only closes the dialog, as
                        // AlertDialog dismisses on any button tap.
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .setNegativeButton(orDefault(cancelText, DEFAULT_CANCEL), null);
        // -1 is the marker for no icon; any other value, including 0, is passed to setIcon.
        if (iconRes != -1) {
            builder.setIcon(iconRes);
        }
        return builder.show();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gets the default; a text of
     * only spaces is kept as it is.
     */
    private static CharSequence orDefault(CharSequence text, CharSequence defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
