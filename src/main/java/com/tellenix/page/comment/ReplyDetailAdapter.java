/*
 * Binds Reply items to the item_reply_detail layout in a BaseQuickAdapter list: convert casts each
 * item to Reply, and convertReply fills in the user name, avatar, text, time and like state, then
 * registers the like view for child clicks. Avatars load through Picasso only for network URLs;
 * any other value shows the default head image.
 */
package com.tellenix.page.comment;

import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ReplyDetailAdapter extends BaseQuickAdapter {


    /**
     * One formatter is shared by all instances; it renders create_time, read as epoch
     * milliseconds, in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    public ReplyDetailAdapter() {
        super(R.layout.item_reply_detail);
    }

    protected void convertReply(BaseViewHolder holder, Reply reply) {
        holder.setText(R.id.tv_username, StringUtils.formatUserName(reply.creator_id));

        ImageView imageView = holder.getView(R.id.ci_usericon);
        // URLUtil.isNetworkUrl is false for null, empty or non-http(s) strings, which then get the
        // default image.
        if (URLUtil.isNetworkUrl(reply.user_img)) {
            Picasso.with(holder.itemView.getContext())
                    .load(reply.user_img)
                    .placeholder(R.drawable.ic_default_comment_head)
                    .error(R.drawable.ic_default_comment_head)
                    .fit()
                    .into(imageView);
        } else {
            // Cancelling first stops a load started for an earlier item bound to this recycled
            // view from later replacing the default image.
            Picasso.with(holder.itemView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.ic_default_comment_head);
        }


        holder.setText(R.id.tv_comments_content, reply.content);
        holder.setText(R.id.tv_comments_time, dateFormat.format(new Date(reply.create_time)));

        TextView likeView = holder.getView(R.id.tv_comments_like);
        // One of two like drawables is chosen by reply.isLike() and placed on the left; 0 for the
        // other sides leaves them empty.
        likeView.setCompoundDrawablesWithIntrinsicBounds(
                reply.isLike() ? R.drawable.umeng_comm_comment_like_p : R.drawable.umeng_comm_comment_like_n,
                0, 0, 0);
        likeView.setText(String.valueOf(reply.like_count));
        // Taps on the like view go to the adapter's child-click listener rather than the row
        // click.
        holder.addOnClickListener(R.id.tv_comments_like);

    }

    @Override
    protected void convert(BaseViewHolder holder, Object reply) {
        convertReply(holder, (Reply) reply);
    }
}
