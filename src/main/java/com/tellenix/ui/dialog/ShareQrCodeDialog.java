/*
 * Dialog that shows a bitmap passed in through its arguments, with a close button that dismisses
 * it. Null or recycled bitmaps are not shown.
 */
package com.tellenix.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sytatia.escode.R;

public class ShareQrCodeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    public static String INVITE_BITMAP = "invite_url";

    public static ShareQrCodeDialog newInstance(Bitmap bitmap) {

        Bundle args = new Bundle();
        // The bitmap travels as a Parcelable inside the arguments bundle.
        args.putParcelable(INVITE_BITMAP, bitmap);
        ShareQrCodeDialog fragment = new ShareQrCodeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the close button is wired to this listener.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.qrcode_dialog, container, false);

        ImageView ivRQCode = (ImageView) view.findViewById(R.id.qr_view);
        ImageButton ib_close_dialog = (ImageButton) view.findViewById(R.id.ib_close_dialog);
        ib_close_dialog.setOnClickListener(this);
        Bitmap bitmap = getArguments().getParcelable(INVITE_BITMAP);
        // Null or recycled bitmaps are skipped, leaving the image view as the layout defines it.
        // Drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            ivRQCode.setImageBitmap(bitmap);
        }
        return view;
    }

}
