package escode.livenews;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import escode.host.AppHost;

/** The app's alert dialogs, read and answered as the user does. */
final class Dialogs {
    private Dialogs() {
    }

    /** Waits for the dialog that shows the message, then taps its positive button. */
    static void confirm(String message) {
        AppHost.waitUntil("a dialog \"" + message + "\"", () -> showing(message) != null);
        AlertDialog dialog = showing(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertTrue(!dialog.isShowing());
    }

    private static AlertDialog showing(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && message.contentEquals(text.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
