/*
 * Shows a title-less dialog on a transparent window with a top and a bottom tap area, and reports
 * taps to an optional GzhTipsListener. Either tap first calls the matching listener method and
 * then dismisses the dialog, which runs onDismiss and so also calls onDismissed. Closing the
 * dialog any other way reports only onDismissed. setListener must be called before the dialog is
 * shown, or those callbacks are not delivered.
 */
package com.sytatia.shell3.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sytatia.shell3.R;

public class GzhTipsDialogFragment extends DialogFragment {


    @BindView(R.id.v_top)
    View vTop;
    @BindView(R.id.v_bottom)
    View vBottom;
    Unbinder unbinder;

    GzhTipsListener listener;


    public static GzhTipsDialogFragment newInstance() {
        Bundle args = new Bundle();
        GzhTipsDialogFragment fragment = new GzhTipsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.v_bottom)
    public void mVBottomClick() {

        if (listener != null) {
            listener.onBottomClick();
        }
        // dismissAllowingStateLoss avoids an exception when the tap arrives after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.v_top)
    public void mVTopClick() {


        if (listener != null) {
            listener.onTopClick();
        }
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here, so the no-title request comes before its content is set.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.sh_wx_tips_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    public interface GzhTipsListener {

        void onTopClick();

        void onBottomClick();

        void onDismissed();


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void setListener(GzhTipsListener listener) {
        this.listener = listener;
    }
}
