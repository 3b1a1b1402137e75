/*
 * Holds one tile of an image-picking list. Adapter position 0 is always the add-image tile, and
 * every other position shows a chosen image with a delete badge. Clicks on either image reach
 * onViewClicked through the generated binding class. onViewClicked forwards them to
 * ImageListListener as add, preview or remove calls that carry the adapter position.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;

class PicSelectedViewHolder extends BaseViewHolder {
    private final ImageListListener listener;

    @BindView(R.id.iv_src)
    ImageView ivSrc;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    public PicSelectedViewHolder(ViewGroup parent,ImageListListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_layout, parent, false));
        ButterKnife.bind(this, itemView);
        // Validate.notNull throws NullPointerException when no listener is passed in.
        org.apache.commons.lang3.Validate.notNull(listener);
        this.listener=listener;
    }

    /**
     * At position 0 the uri is ignored: the add icon is shown and the delete badge is hidden. At
     * any other position the uri is loaded as an 80dp square with center cropping, and the delete
     * icon is loaded at 15dp.
     */
    public void showImage(Uri uri) {
        if (getAdapterPosition() == 0) {
            ivDelete.setVisibility(View.GONE);
            ivSrc.setImageResource(R.drawable.answer_add_question);
        } else {
            ivDelete.setVisibility(View.VISIBLE);

            Picasso.with(itemView.getContext())
                .load(uri)
                .resize(DensityUtil.dp2px(itemView.getContext(), 80f),DensityUtil.dp2px(itemView.getContext(), 80f))
                .centerCrop()
                .into(ivSrc);

            Picasso.with(itemView.getContext())
                .load(R.drawable.answer_delete_pic)
                .resize(DensityUtil.dp2px(itemView.getContext(), 15f), DensityUtil.dp2px(itemView.getContext(), 15f))
                .into(ivDelete);
        }
    }


    @OnClick({R.id.iv_src, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_src:
                // The item's context is cast to Activity, so the parent must belong to an Activity
                // or a ClassCastException follows.
                DensityUtil.hideSoftInput((Activity) itemView.getContext());
                // the first item is the "add image" entry
                if (getAdapterPosition() == 0) {
                    if (listener != null) {
                        listener.onAddImage();
                    }
                } else {
                    if (listener != null) {
                        // Positions include the add tile, so the first chosen image is reported as
                        // 1, not 0.
                        listener.onPreviewImage(getAdapterPosition());
                    }
                }
                break;
            case R.id.iv_delete:
                if (listener != null) {
                    listener.onRemoveImage(getAdapterPosition());
                }
                break;
        }
    }


}
