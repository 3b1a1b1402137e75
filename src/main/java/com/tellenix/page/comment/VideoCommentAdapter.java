/*
 * Binds Comment items into rows of the item_video_comment layout: user name, avatar, text, time,
 * like state and count, reply count and the first reply. A tap on the row goes to the optional
 * OnCommentClickListener. The like view is only registered as a child click, so the host handles
 * it through the base adapter's child-click listener.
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

class VideoCommentAdapter extends BaseQuickAdapter<Comment,BaseViewHolder> {
	/**
	 * One formatter is shared by all rows; create_time is passed to new Date, so it is read as
	 * epoch milliseconds.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	private OnCommentClickListener listener;

	public VideoCommentAdapter() {
		super(R.layout.item_video_comment);
	}

	protected void bindComment(final BaseViewHolder holder, final Comment comment) {
		holder.setText(R.id.tv_username, StringUtils.formatUserName(comment.getCreator_id()));
		ImageView headicon = holder.getView(R.id.ci_usericon);
		TextView likeTv = holder.getView(R.id.tv_comments_like);
		final RelativeLayout relativeLayout = holder.getView(R.id.rl_item);
		TextView mTvReply = holder.getView(R.id.tv_reply);
		TextView mTvReplyCount = holder.getView(R.id.tv_reply_count);


		// Only network (http or https) URLs are loaded. Otherwise any pending load is cancelled,
		// so a recycled row cannot later receive an earlier comment's avatar.
		if (URLUtil.isNetworkUrl(comment.getUser_img())) {
			Picasso.with(holder.itemView.getContext()).load(comment.getUser_img()).placeholder(R.drawable.ic_default_comment_head).error(R.drawable.ic_default_comment_head).fit().into(headicon);
		} else {
			Picasso.with(holder.itemView.getContext()).cancelRequest(headicon);
			headicon.setImageResource(R.drawable.ic_default_comment_head);
		}
		holder.setText(R.id.tv_comments_content,comment.getContent());

		holder.setText(R.id.tv_comments_time,DATE_FORMAT.format(new Date(comment.getCreate_time())));
		likeTv.setCompoundDrawablesWithIntrinsicBounds(comment.isLike() ? R.drawable.umeng_comm_comment_like_p : R.drawable.umeng_comm_comment_like_n, 0, 0, 0);
		likeTv.setText(String.valueOf(comment.getLike_count()));
		holder.addOnClickListener(R.id.tv_comments_like);

		// The reply-count line shows only for a positive count; for example, a count of 3 is
		// inserted into the view-all text, while 0 hides the line.
		if (comment.getCount()>0)
		{
			mTvReplyCount.setVisibility(View.VISIBLE);
			mTvReplyCount.setText("查看全部"+comment.getCount()+"条评论");
		}else{
			mTvReplyCount.setVisibility(View.GONE);
		}

		mTvReply.setVisibility(CommonUtil.isSafeSize(comment.getReplys()) ? View.VISIBLE : View.GONE);

		// Element 0 is read only when isSafeSize passes, and that same check drives the visibility
		// above. The first reply then shows as its formatted name and a colon, followed by its
		// content in black.
		if (CommonUtil.isSafeSize(comment.getReplys()))
		{

			final SpannableStringBuilder builder = new SpannableStringBuilder(StringUtils.formatUserName(comment.getReplys().get(0).creator_id)+":")
					.append(StringUtil.dye(mTvReply.getContext(), comment.getReplys().get(0).content,R.color.textColorBlack));

			mTvReply.setText(builder);

		}

		// The listener is read at click time, so calling setListener after the rows are bound
		// still takes effect.
		relativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onCommentClick(comment);
				}

			}
		});

	}

	public void setListener(OnCommentClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder helper, Comment item) {
		bindComment(helper,item);
	}


	public interface OnCommentClickListener {
		void onCommentClick(Comment commentBean);
	}


}
