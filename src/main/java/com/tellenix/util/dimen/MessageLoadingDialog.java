/*
 * A loading dialog whose showMessage sets the message text and shows the dialog in one call.
 */
package com.tellenix.util.dimen;

import android.content.Context;

import com.oblelio.views.LoadingDialog;

public class MessageLoadingDialog extends LoadingDialog {
    public MessageLoadingDialog(Context context) {
        super(context);
    }


    public void showMessage(CharSequence message) {
        setMessage(message);
        show();
    }

}
