/*
 * Binds each Message to a row showing its content followed by a blue "查看详情" suffix, a status icon
 * and the creation date. Clicks on the row container are forwarded to the item-child click
 * listener that the activity sets.
 */
package com.tellenix.ixbebex.push;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    public MyMessageAdapter() {
        super(R.layout.upush_item_message);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Message msg) {
        String content = msg.content;
        // The suffix is appended to the content with no separator, and the colour span covers only
        // the appended text.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        SpannableString ss = new SpannableString("查看详情");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#297be8"));
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ss);

        baseViewHolder.setText(R.id.tv_content, builder);
        // The announcement flag is checked first, so announcements show the announcement icon
        // whether or not they have been read.
        if (msg.infinity) {
            baseViewHolder.setImageResource(R.id.iv_msg_status, R.drawable.upush_icon_announcement);
        } else if (!msg.read) {
            baseViewHolder.setImageResource(R.id.iv_msg_status, R.drawable.upush_icon_msg_unread);
        } else {
            baseViewHolder.setImageResource(R.id.iv_msg_status, R.drawable.upush_icon_msg_read);
        }

        // createTime is read as milliseconds since the epoch and shown as year-month-day only, in
        // the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


        // Registering rl_layout here is what routes row taps to the activity's
        // OnItemChildClickListener.
        baseViewHolder.setText(R.id.tv_time, format.format(new Date(msg.createTime)))
         .addOnClickListener(R.id.rl_layout);
    }
}
