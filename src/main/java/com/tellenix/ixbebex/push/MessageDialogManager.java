/*
 * Shows a pushed message in one of two dialogs, using the picture dialog when the message's imgUrl
 * is an http or https URL and the text dialog otherwise. It first closes the other kind, so only
 * one kind is visible at a time. Each dialog is created on first use and kept in a field for
 * reuse, and dismissAllDialog closes whichever of them is showing.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;
import android.webkit.URLUtil;

import com.tellenix.ixbebex.push.view.CustomMessageDialog;
import com.tellenix.ixbebex.push.view.MessagePicDialog;

class MessageDialogManager {

    private CustomMessageDialog msgDialog;
    private MessagePicDialog picDialog;

    private void dismissImageDialog () {
        if (picDialog != null && picDialog.isShowing()) {
            picDialog.dismiss();
        }
    }

    private void dismissTextDialog() {
        if (msgDialog != null && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }
    }

    private void showImageDialog(Context context, Message msg) {
        // The dialog is built with the context of the first call, and later calls reuse it even
        // when they pass a different context.
        if (picDialog == null) {
            picDialog = new MessagePicDialog(context);
        }
         picDialog.showDialog(msg);
    }

    private void showTextDialog(Context context, Message message) {
        if (msgDialog == null) {
            msgDialog = new CustomMessageDialog(context);
        }
        msgDialog.showDialog(message);
    }

    void dismissAllDialog() {
        dismissTextDialog();
        dismissImageDialog();
    }

    void showDialog(Context context,Message message) {
        if (URLUtil.isNetworkUrl(message.imgUrl)) {
            dismissTextDialog();
            showImageDialog(context,message);
        } else {
            dismissImageDialog();
            showTextDialog(context,message);
        }
    }
}
