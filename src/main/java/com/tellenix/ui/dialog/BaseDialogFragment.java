/*
 * Dialog fragment base holding one CancelManager for the fragment's whole life; cancelAll runs on
 * it every time the view is destroyed, and fullScreen stretches the window to match its parent.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.tellenix.net.CancelManager;

/**
 * Base of the app's dialog fragments: work registered with {@link #getCancelHelper()} is
 * cancelled when the dialog's view is destroyed.
 */
public class BaseDialogFragment extends DialogFragment {

    private final CancelManager mCancelHelper = new CancelManager();

    public CancelManager getCancelHelper() {
        return mCancelHelper;
    }

    /**
     * Lets the dialog's window fill the screen; call it once the dialog exists (onStart).
     */
    protected void fullScreen() {
        Dialog dialog = getDialog();
        // getDialog is null before the dialog is created, and the window can be null too, so
        // either case leaves the layout alone.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same manager instance is used again if the view is later recreated.
        mCancelHelper.cancelAll();
    }
}
