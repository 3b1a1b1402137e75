/*
 * Binds news items into rows of sh_news_item. Each row has an optional picture that Picasso loads
 * from basePath plus the item's image path, then the title, the description (or the title when the
 * description is empty), the date, the view count and a badge picked by ztype. The adapter holds
 * the list it was given, not a copy, so getItemCount and onBindViewHolder always read that list's
 * current contents. On every bind the row gets a click listener that asks the AppComponent page
 * navigator to open the item's detail, passing the id as a string.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.contract.AppComponent;
import com.sytatia.escode.R;

import java.util.List;

/**
 * News rows of a channel list or of the search results. The adapter reads the caller's list
 * itself, so the caller changes that list and then notifies the adapter. A tap opens the article.
 */
public class NewsListAdapter extends BaseRecyclerAdapter {

    /**
     * May be null, in which case getItemCount reports 0 and onBindViewHolder is never reached.
     */
    private final List<NewsFgtBean.NewsItemBean> news;
    /**
     * Image paths of the items are relative to it.
     */
    private final String basePath;

    public NewsListAdapter(List<NewsFgtBean.NewsItemBean> news, String basePath) {
        this.news = news;
        this.basePath = basePath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sh_news_item, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final NewsHolder holder = (NewsHolder) viewHolder;
        final NewsFgtBean.NewsItemBean item = news.get(position);
        // A null or empty image path hides the picture with GONE so the text takes its space. The
        // else branch must set VISIBLE again because a recycled holder may have been hidden by an
        // earlier item.
        if (TextUtils.isEmpty(item.getImg())) {
            holder.ivImage.setVisibility(View.GONE);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            // The URL is plain concatenation with no separator added, e.g. basePath "/files/" and
            // img "a.jpg" give "/files/a.jpg". The same drawable serves as placeholder and error
            // image, and fit() scales the image to the view's measured size.
            Picasso.with(holder.ivImage.getContext())
                    .load(basePath + item.getImg())
                    .placeholder(R.drawable.sh_place_holder_course)
                    .error(R.drawable.sh_place_holder_course)
                    .fit()
                    .into(holder.ivImage);
        }
        holder.tvTitle.setText(item.getTitle());
        // An empty description falls back to the title, so the second line is not blank whenever a
        // title exists.
        holder.tvDesc.setText(TextUtils.isEmpty(item.getDescription()) ? item.getTitle() : item.getDescription());
        holder.tvDate.setText(item.getPdate());
        // For example, 12 views give "12次阅读".
        holder.tvViews.setText(item.getViews() + "次阅读");
        // Every branch sets visibility, which a recycled row needs. The default case uses
        // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
        switch (item.getZtype()) {
            case 1:// 推荐新闻
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setImageResource(R.drawable.sh_ic_news_recommends);
                break;
            case 2:// 热点新闻
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setImageResource(R.drawable.sh_ic_news_hot);
                break;
            default:// 普通新闻
                holder.ivType.setVisibility(View.INVISIBLE);
                break;
        }
        // The listener is replaced on every bind and captures this item, so a recycled view opens
        // the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppComponent.obtain(v.getContext()).getPageNavigator()
                        .startNewsDetail(v.getContext(), String.valueOf(item.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return news == null ? 0 : news.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvTitle;
        final TextView tvDesc;
        final TextView tvDate;
        final ImageView ivType;
        final TextView tvViews;

        NewsHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            // The view counter is looked up under the id tv_comments.
            tvViews = (TextView) itemView.findViewById(R.id.tv_comments);
        }
    }
}
