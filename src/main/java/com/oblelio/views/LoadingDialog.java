/*
 * Modal progress dialog. Its message is kept in mMessage, and applyMessage copies it into the
 * TextView once onCreate has inflated the layout. The constructors only store the message and set
 * window options. The static show helpers build the dialog and show it in one step, but skip
 * showing it for a finishing activity. setMessage works before and after creation; a message set
 * before creation waits in mMessage until onCreate applies it.
 */
package com.oblelio.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblelio.changingfaces.R;

/**
 * A small modal dialog with a spinner and a message, shown while work is running.
 */
public class LoadingDialog extends Dialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    private CharSequence mMessage;
    private TextView mMessageView;

    public LoadingDialog(Context context) {
        this(context, DEFAULT_MESSAGE);
    }

    public LoadingDialog(Context context, CharSequence message) {
        super(context);
        mMessage = message;
        // requestWindowFeature has to come before the content view is set, which happens in
        // onCreate, so calling it in the constructor keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not close it. The back key still cancels it, because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Builds a dialog with the default message and shows it.
     */
    public static LoadingDialog show(Context context) {
        return show(context, DEFAULT_MESSAGE);
    }

    /**
     * Builds a dialog with the given message and shows it. When the context is an activity that is
     * finishing, the dialog is returned without being shown.
     */
    public static LoadingDialog show(Context context, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        // Any context that is not an activity is always shown. In every case the caller gets the
        // dialog back and can dismiss it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_dialog_progress);
        // Puts PcViewUtil's arc drawable in place of the default spinner; the ProgressBar turns
        // the arc by changing its level.
        progressBar.setIndeterminateDrawable(PcViewUtil.getLoadingDrawable(getContext()));
        mMessageView = (TextView) findViewById(R.id.loading_dialog_message);
        applyMessage();
    }

    /**
     * Changes the message; an empty one hides the text.
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        applyMessage();
    }

    private void applyMessage() {
        // mMessageView is null until onCreate has run, so a message set earlier is applied there
        // instead.
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        }
    }
}
