/*
 * Binds Comment objects to rows of the item_comment_detail layout in a BaseQuickAdapter list. The
 * library calls convert for each row, which casts the item to Comment and passes it to
 * bindComment. That method fills in the name, avatar, text, time, like count and the first reply
 * preview. Taps on the like text go through the library's child-click mechanism, while taps on the
 * whole row go to the listener stored by setClickListener.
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
 * 评论详情 Adapter
 */
class CommentDetailAdapter extends BaseQuickAdapter {

    /**
     * May stay null. The row click handler checks for null and then does nothing.
     */
    private OnReplyClickListener clickListener;

    public CommentDetailAdapter() {
        super(R.layout.item_comment_detail);
    }


    /**
     * 给评论的Item设置数据
     */
    protected void bindComment(BaseViewHolder holder, final Comment comment) {

        holder.setText(R.id.tv_username, StringUtils.formatUserName(comment.getCreator_id()));

        //设置头像
        ImageView contentIv = (ImageView) holder.getView(R.id.ci_usericon);
        // URLUtil.isNetworkUrl accepts only http and https addresses, so any other value,
        // including null or empty, falls through to the default head image.
        if (URLUtil.isNetworkUrl(comment.getUser_img())) {
            Picasso.with(holder.itemView.getContext())
                    .load(comment.getUser_img())
                    .placeholder(R.drawable.ic_default_comment_head)
                    .error(R.drawable.ic_default_comment_head)
                    .fit()
                    .into(contentIv);
        } else {
            // Rows are recycled, so a Picasso load still pending for an earlier comment in this
            // view is cancelled. Otherwise it could finish later and overwrite the default image.
            Picasso.with(holder.itemView.getContext()).cancelRequest(contentIv);
            contentIv.setImageResource(R.drawable.ic_default_comment_head);
        }

        holder.setText(R.id.tv_comments_content, comment.getContent());
        // create_time is read as epoch milliseconds and printed in the device's default time zone.
        // For example, 0 prints the epoch moment as local time.
        holder.setText(R.id.tv_comments_time, dateFormat.format(new Date(comment.getCreate_time())));

        final TextView likeTv = holder.getView(R.id.tv_comments_like);
        likeTv.setCompoundDrawablesWithIntrinsicBounds(comment.isLike() ? R.drawable.umeng_comm_comment_like_p : R.drawable.umeng_comm_comment_like_n, 0, 0, 0);
        likeTv.setText(String.valueOf(comment.getLike_count()));
        // This only registers the like view for the adapter's child-click callback. Whoever
        // handles that callback must look up the row's Comment by position itself.
        holder.addOnClickListener(R.id.tv_comments_like);

        final RelativeLayout itemLayout = holder.getView(R.id.rl_item);

        //设置回复内容以及评论总数
        final TextView contentTv = holder.getView(R.id.tv_reply);
        TextView countTv = holder.getView(R.id.tv_reply_count);
        // A count of 3 shows 查看全部3条评论. Zero or a negative count hides the line with GONE.
        if (comment.getCount() > 0) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText("查看全部" + comment.getCount() + "条评论");
        } else {
            countTv.setVisibility(View.GONE);
        }
        // When isSafeSize accepts the reply list, only element 0 is previewed: the formatted
        // author name, a colon, then the reply text coloured with textColorBlack.
        contentTv.setVisibility(CommonUtil.isSafeSize(comment.getReplys()) ? View.VISIBLE : View.GONE);
        if (CommonUtil.isSafeSize(comment.getReplys()))
            contentTv.setText(new SpannableStringBuilder(StringUtils.formatUserName(comment.getReplys().get(0).creator_id) + ":").append(StringUtil.dye(contentTv.getContext(), comment.getReplys().get(0).content, R.color.textColorBlack)));

        // A new listener is made on every bind so it captures this row's comment. clickListener is
        // read at tap time, so a listener set after binding still receives taps.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onCommentClick(comment);
            }
        });

    }

    public void setClickListener(OnReplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (Comment) item);
    }

    /**
     * SimpleDateFormat is not thread-safe, and this static instance is shared by all adapters. It
     * is used only from bindComment.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    //评论条目的点击事件
    public interface OnReplyClickListener {

        /**
         * 评论点击
         */
        void onCommentClick(Comment comment);
    }


}
