/*
 * Binds purchasable course packages into order rows. Each row shows a cover image loaded with
 * Picasso from the base path plus the price's ad picture, a status text, the package name with an
 * optional memo, and the price texts. Status 1 is drawn as active; any other status grays every
 * text and shows an overlay view. setBasePath must be called before rows bind, because each image
 * path is built from it. Taps on the row container go to the item-child click listener.
 */
package com.tellenix.page.courseorder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.shell_basic.bean.PricesBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.contract.util.StringUtil;
import com.sytatia.escode.R;

public class CourseOrderAdapter extends BaseQuickAdapter<VideoHomePageBean.VipsBean, BaseViewHolder> {


    /**
     * Prefix joined with each item's ad picture name to form the image path. The fragment sets it
     * from the loaded data before it fills the list.
     */
    private String basePath;

    public CourseOrderAdapter() {
        super(R.layout.item_course_order);
    }


    /**
     * 绑定Item
     *
     * @param holder viewHolder
     * @param info   数据
     */
    protected void bindItem(BaseViewHolder holder, VideoHomePageBean.VipsBean info) {
        // The price bean supplies the name, the memo and the image, and getPrice() must not return
        // null here.
        PricesBean priceBean = info.getPrice();

        TextView goodsStateTextView = (TextView) holder.getView(R.id.tv_status_name);
        TextView tvgoodsState = (TextView) holder.getView(R.id.tv_status);
        ImageView goodsPictureView = (ImageView) holder.getView(R.id.iv_image);
        View vNoUse = holder.getView(R.id.v_transparent);
        TextView tvGoodsNameView = (TextView) holder.getView(R.id.tv_title);
        TextView tvInstructionsView = (TextView) holder.getView(R.id.tv_number);
        TextView tvOriginalPriceView = (TextView) holder.getView(R.id.tv_origin_price);
        TextView tvDiscountPrice = (TextView) holder.getView(R.id.tv_price);

        //商品图片
        String path = basePath + info.getPrice().getAdpic();
        // The memo is optional and is shown after the name only when it is non-empty.
        String label = priceBean.getMemo();

        // The same placeholder shows while the image loads and when loading fails. fit() scales
        // the image to the ImageView's measured size, so loading waits until the view is laid out.
        Picasso.with(goodsPictureView.getContext())
                .load(path)
                .placeholder(R.drawable.bg_empy_audition)
                .error(R.drawable.bg_empy_audition)
                .fit()
                .into(goodsPictureView);

        // A new builder is made for each bind, so name text from a recycled row never carries
        // over.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        //是否为正常的状态。
        if (info.getStatus() == 1) {
            // 课程的状态。
            goodsStateTextView.setTextColor(Color.parseColor("#202020"));
            tvgoodsState.setText("正常");
            tvgoodsState.setTextColor(Color.parseColor("#297be8"));
            // The overlay that covers paused rows is hidden here and shown in the other branch;
            // both branches set it because rows are recycled.
            vNoUse.setVisibility(View.GONE);
            // 课程名称。
            String name = priceBean.getName();
            spannableString.append(StringUtil.dye(tvGoodsNameView.getContext(),name, R.color.xtk_mine_shaft));
            // For example, name "A" with memo "B" shows "A（B）", and with an empty memo just "A".
            if(!TextUtils.isEmpty(label)){
                spannableString.append(StringUtil.dye(tvGoodsNameView.getContext(),"（"+label+"）", R.color.xtk_text_color_unstressed));
            }
            tvGoodsNameView.setText(spannableString);

            tvInstructionsView.setTextColor(Color.parseColor("#202020"));
            tvOriginalPriceView.setTextColor(Color.parseColor("#202020"));
            tvDiscountPrice.setTextColor(Color.parseColor("#ff0000"));
        } else {
            //状态名称颜色
            goodsStateTextView.setTextColor(Color.parseColor("#b5b5b5"));

            //商品状态
            tvgoodsState.setText("暂停");//暂停/正常
            //暂停时设置为灰色
            tvgoodsState.setTextColor(Color.parseColor("#b5b5b5"));

            vNoUse.setVisibility(View.VISIBLE);

            // 课程名称。
            String name = priceBean.getName();
            // In the paused state the name takes the same unstressed color as the memo, so the
            // whole title looks muted.
            spannableString.append(StringUtil.dye(tvGoodsNameView.getContext(),name, R.color.xtk_text_color_unstressed));
            if(!TextUtils.isEmpty(label)){
                spannableString.append(StringUtil.dye(tvGoodsNameView.getContext(),"（"+label+"）", R.color.xtk_text_color_unstressed));
            }
            tvGoodsNameView.setText(spannableString);
            tvInstructionsView.setTextColor(Color.parseColor("#b5b5b5"));
            tvOriginalPriceView.setTextColor(Color.parseColor("#b5b5b5"));
            tvDiscountPrice.setTextColor(Color.parseColor("#b5b5b5"));

        }
        // The fragment's item-child click listener receives taps on this container and reads the
        // row's price id.
        holder.addOnClickListener(R.id.ll_order_item);
    }

    /**
     * Changing the base path does not redraw rows that are already bound, so it must be set before
     * setNewData.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoHomePageBean.VipsBean vipsBean) {
        bindItem(baseViewHolder, vipsBean);
    }
}
