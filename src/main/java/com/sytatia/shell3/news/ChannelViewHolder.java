/*
 * Shows one news channel as an icon-and-title button and sends a tap either to the exam-reminder
 * page or to that channel's news list. ChannelsAdapter creates holders through the constructor,
 * which inflates the button layout and caches its three views, and then calls bind for each
 * position. A recycled holder therefore gets a fresh image request, title and click listener every
 * time it is bound.
 */
package com.sytatia.shell3.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.NewsPageBean;
import com.sytatia.shell3.R;

class ChannelViewHolder extends RecyclerView.ViewHolder {
    private final RelativeLayout buttonLayout;
    private final ImageView imageView;
    private final TextView titleView;
    private final IPageNavigator pageNavigator;

    public ChannelViewHolder(ViewGroup parent, IPageNavigator pageNavigator) {
        // With a null root the inflated view carries no layout params, so the RecyclerView fills
        // them in from its layout manager's defaults; this is how a layout manager such as
        // QuarterWidthLayoutManager can size the button.
        super(View.inflate(parent.getContext(), R.layout.sh_item_news_fgt_button, null));
        // Fails when the holder is built rather than on the first tap, since the click listener
        // dereferences the navigator.
        org.apache.commons.lang3.Validate.notNull(pageNavigator);
        this.pageNavigator = pageNavigator;
        buttonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_button);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        titleView = (TextView) itemView.findViewById(R.id.tv_text);
    }

    void bind(final NewsPageBean.ChannelsBean channel, String basePath) {
        // The channel's image path is appended to the shared base path with no separator, e.g.
        // base "/img/" and image "a.png" give "/img/a.png".
        String imgUrl = basePath + channel.getImg();
        // The same circle drawable serves as both placeholder and error image; fit() scales the
        // bitmap to the ImageView's measured size.
        Picasso.with(itemView.getContext())
                .load(imgUrl)
                .error(R.drawable.sh_loading_circle_photo)
                .placeholder(R.drawable.sh_loading_circle_photo)
                .fit()
                .into(imageView);
        titleView.setText(channel.getTitle());

        // The listener is replaced on every bind, so a recycled holder acts on the channel it
        // currently shows.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exam-reminder channels ignore the id and title; every other channel passes its
                // numeric id as a string along with its title.
                if (channel.isExamRemind()) {// 考试提醒
                    pageNavigator.start_kaoshitixing(itemView.getContext());
                } else {
                    pageNavigator.startNewsChannel(itemView.getContext(), String.valueOf(channel.getId()), channel.getTitle());
                }
            }
        });
    }
}
