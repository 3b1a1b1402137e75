/*
 * Renders one news entry of the paged list: an optional thumbnail, title, date, description, view
 * count and type badge, and opens the detail page on tap. The constructor inflates the row against
 * its parent and binds the annotated fields. bind then sets the views from the item and replaces
 * the click listener.
 */
package com.sytatia.shell3.news;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.NewsPageBean;
import com.sytatia.shell3.R;
import com.sytatia.shell3.R2;

class NewsViewHolder extends BaseViewHolder {
    @BindView(R2.id.iv_image)
    ImageView mIvImage;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.iv_type)
    ImageView mIvType;
    @BindView(R2.id.tv_comments)
    TextView mTvComments;
    private final IPageNavigator pageNavigator;

    public NewsViewHolder(ViewGroup parent, IPageNavigator pageNavigator) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it yet.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sh_news_item, parent, false));
        ButterKnife.bind(this, itemView);
        org.apache.commons.lang3.Validate.notNull(pageNavigator);
        this.pageNavigator = pageNavigator;

    }

    public void bind(final NewsPageBean.NewsItemBean item, String basepath) {
        // The URL is built before the check but is only loaded when the item has an image path;
        // without one, GONE removes the thumbnail from the layout.
        String imgUrl = basepath + item.getImg();
        if (TextUtils.isEmpty(item.getImg())) {
            mIvImage.setVisibility(View.GONE);
        } else {
            mIvImage.setVisibility(View.VISIBLE);
            Picasso.with(mIvImage.getContext())
                    .load(imgUrl)
                    .error(R.drawable.sh_place_holder_course)
                    .placeholder(R.drawable.sh_place_holder_course)
                    .fit()
                    .into(mIvImage);
        }
        mTvTitle.setText(item.getTitle());
        mTvDate.setText(item.getPdate());
        mTvDesc.setText(null);
        String Description = item.getDescription();
        // Falls back to the title when the description is empty, without changing the item.
        if(TextUtils.isEmpty(Description)){
            Description = item.getTitle();
        }
        mTvDesc.setText(Description);
        // The view count is joined with the read-count suffix, e.g. 120 gives "120次阅读".
        mTvComments.setText(item.getViews() + "次阅读");

        // Only types 0, 1 and 2 change the badge, and 0 uses INVISIBLE so the badge keeps its
        // space; any other value leaves the badge untouched.
        switch (item.getZtype()) {
            case 0:// 普通新闻
                mIvType.setVisibility(View.INVISIBLE);
                break;
            case 1:// 推荐新闻
                mIvType.setVisibility(View.VISIBLE);
                mIvType.setImageResource(R.drawable.sh_ic_news_recommends);
                break;
            case 2: // 热点新闻
                mIvType.setVisibility(View.VISIBLE);
                mIvType.setImageResource(R.drawable.sh_ic_news_hot);
                break;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is passed as its decimal string.
                pageNavigator.startNewsDetail(itemView.getContext(),item.getId()+"");
            }
        });

    }

}
