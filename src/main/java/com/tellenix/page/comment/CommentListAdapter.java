/*
 * Fills rows of the item_video_comment layout from Comment items in a BaseQuickAdapter list. For
 * each row the library calls convert, which casts the item and hands it to bindComment. That
 * method sets the author name, avatar, body, timestamp, like count and a one-reply preview. The
 * like view reports taps through the adapter's child-click callback, and a tap anywhere on the row
 * goes to the OnCommentClickListener stored by setClickListener.
 */
package com.tellenix.page.comment;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.contract.util.CommonUtil;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 评论列表 Adapter
 */
class CommentListAdapter extends BaseQuickAdapter {

    /**
     * Null until setClickListener is called. Row taps are ignored while it is null.
     */
    private OnCommentClickListener clickListener;

    public CommentListAdapter() {
        super(R.layout.item_video_comment);
    }


    /**
     * 给评论的Item设置数据
     */
    protected void bindComment(BaseViewHolder holder, final Comment comment) {

        holder.setText(R.id.tv_username, StringUtils.formatUserName(comment.getCreator_id()));

        //设置头像
        ImageView contentIv = (ImageView) holder.getView(R.id.ci_usericon);
        // isNetworkUrl accepts only http and https addresses. For anything else, null included,
        // the default head drawable is set directly.
        if (URLUtil.isNetworkUrl(comment.getUser_img())) {
            Picasso.with(holder.itemView.getContext())
                    .load(comment.getUser_img())
                    .placeholder(R.drawable.ic_default_comment_head)
                    .error(R.drawable.ic_default_comment_head)
                    .fit()
                    .into(contentIv);
        } else {
            // A recycled row may still have a Picasso request pending for a previous comment's
            // avatar. Cancelling it stops that image from landing on this row later.
            Picasso.with(holder.itemView.getContext()).cancelRequest(contentIv);
            contentIv.setImageResource(R.drawable.ic_default_comment_head);
        }

        holder.setText(R.id.tv_comments_content, comment.getContent());
        // The timestamp is taken as milliseconds since the epoch and formatted in the device's
        // time zone, using the pattern of dateFormat.
        holder.setText(R.id.tv_comments_time, dateFormat.format(new Date(comment.getCreate_time())));

        final TextView likeTv = holder.getView(R.id.tv_comments_like);
        likeTv.setCompoundDrawablesWithIntrinsicBounds(comment.isLike() ? R.drawable.umeng_comm_comment_like_p : R.drawable.umeng_comm_comment_like_n, 0, 0, 0);
        likeTv.setText(String.valueOf(comment.getLike_count()));
        // Only registration happens here. A like tap reaches the adapter's child-click listener,
        // not clickListener.
        holder.addOnClickListener(R.id.tv_comments_like);

        final RelativeLayout itemLayout = holder.getView(R.id.rl_item);

        //设置回复内容以及评论总数
        final TextView contentTv = holder.getView(R.id.tv_reply);
        TextView countTv = holder.getView(R.id.tv_reply_count);
        // For example, a count of 12 shows 查看全部12条评论, and a count of 0 removes the line from the
        // layout with GONE.
        if (comment.getCount() > 0) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText("查看全部" + comment.getCount() + "条评论");
        } else {
            countTv.setVisibility(View.GONE);
        }
        // Visibility and text are both gated on the same isSafeSize check of the reply list. Only
        // element 0 is shown: the name first, then the reply in textColorBlack.
        contentTv.setVisibility(CommonUtil.isSafeSize(comment.getReplys()) ? View.VISIBLE : View.GONE);
        if (CommonUtil.isSafeSize(comment.getReplys()))
            contentTv.setText(new SpannableStringBuilder(StringUtils.formatUserName(comment.getReplys().get(0).creator_id) + ":").append(StringUtil.dye(contentTv.getContext(), comment.getReplys().get(0).content, R.color.textColorBlack)));

        // Replacing the listener on each bind keeps the captured comment matched to the row's
        // current data.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onCommentClick(comment);
            }
        });

    }

    public void setClickListener(OnCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (Comment) item);
    }

    /**
     * Shared by all instances. SimpleDateFormat is not thread-safe, so it must be used only on the
     * thread that binds rows.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    //评论条目的点击事件
    public interface OnCommentClickListener {

        /**
         * 评论点击
         */
        void onCommentClick(Comment comment);
    }
}
