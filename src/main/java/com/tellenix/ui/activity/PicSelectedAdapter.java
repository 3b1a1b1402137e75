/*
 * Backs a BaseQuickAdapter list of image Uris whose rows are PicSelectedViewHolder instances.
 * onCreateDefViewHolder routes creation to createPicViewHolder, and convert casts each holder back
 * and hands it the row's Uri through bindPic. The listener given at construction is shared by
 * every holder the adapter creates. getSelectedPics returns a fresh copy of the data without its
 * first entry.
 */
package com.tellenix.ui.activity;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

class PicSelectedAdapter extends BaseQuickAdapter<Uri, BaseViewHolder> {
    /**
     * 图片更新监听器
     *
     */
    private final ImageListListener callback;

    PicSelectedAdapter(@Nullable ImageListListener callback) {
        super(null);
        // Validate.notNull throws NullPointerException for a null listener, so every holder
        // created later receives a non-null one.
        org.apache.commons.lang3.Validate.notNull(callback);
        this.callback = callback;
    }

    protected PicSelectedViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        return new PicSelectedViewHolder(parent, callback);
    }

    @NonNull
    @Override
    public List<Uri> getData() {
        return super.getData();
    }

    /**
     * 获取选中的图片列表，用于提交
     *
     */
    public List<Uri> getSelectedPics() {
        List<Uri> picList;
        if (CollectionUtils.isEmpty(getData())) {
            picList = new ArrayList<>();
        } else {
            picList = new ArrayList<>(getData());
            // Only the copy loses position 0; the adapter's own list is unchanged. For data [a, b,
            // c] the result is [b, c], and null or empty data gives a new empty list.
            picList.remove(0);
        }
        return picList;
    }

    protected void bindPic(PicSelectedViewHolder holder, Uri uri) {
        holder.showImage(uri);
    }

    @Override
    protected void convert(BaseViewHolder holder, Uri item) {
        // The cast holds because onCreateDefViewHolder creates every holder through
        // createPicViewHolder.
        bindPic((PicSelectedViewHolder) holder, item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

}
