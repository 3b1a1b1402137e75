/*
 * Renders one live-lesson row in a list. The constructor inflates the row layout and binds its
 * views, and bind fills them from a LiveItemBean each time the holder is reused. bind loads the
 * teacher avatar, sets the title, description, appointment count and day, and toggles the bottom
 * divider and role label. It also styles the status badge by cast status and routes row clicks to
 * the listener given at construction.
 */
package com.sytatia.shell3.live;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.shell_basic.bean.LivePageBean;
import com.sytatia.shell3.R;
import com.sytatia.shell3.R2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveItemViewHolder extends BaseViewHolder {
    @BindView(R2.id.tv_teach_day)
    TextView tvTeachDay;
    @BindView(R2.id.teach_icon)
    CircleImageView teachIcon;
    @BindView(R2.id.tv_teach_title)
    TextView tvTeachTitle;
    @BindView(R2.id.tv_teach_desc)
    TextView tvTeachDesc;
    @BindView(R2.id.view_item_bottom)
    View viewItemBottom;
    @BindView(R2.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R2.id.tv_teach_state)
    TextView mTvTeachState;
    @BindView(R2.id.ll_teach_container)
    LinearLayout llTeachContainer;
    @BindView(R2.id.tv_teach_role)
    TextView mTvRole;

    private final LiveListAdapter.LiveItemClickListener listener;

    /**
     * Inflates without attaching to parent, since the list attaches rows itself. Views are bound
     * before the listener check, and a null listener throws NullPointerException.
     */
    LiveItemViewHolder(ViewGroup parent, LiveListAdapter.LiveItemClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sh_live_item, parent, false));
        ButterKnife.bind(this, itemView);
        org.apache.commons.lang3.Validate.notNull(listener);
        this.listener = listener;
    }

    /**
     * Wraps the millisecond timestamp in a Date and formats it in Locale.CHINA. A new
     * SimpleDateFormat is made on every call, so no formatter instance is shared between calls or
     * threads.
     */
    private static String formatDay(long timeMils) {

        long millisUntilFinished = timeMils;

        SimpleDateFormat fmt = new SimpleDateFormat("", Locale.CHINA);
        Date date = new Date(millisUntilFinished);
        return fmt.format(date);
    }

    /**
     * Same conversion as formatDay; used for the start and end times in the description.
     */
    private static String formatTime(long timeMils) {
        long millisUntilFinished = timeMils;

        SimpleDateFormat fmt = new SimpleDateFormat("", Locale.CHINA);
        Date date = new Date(millisUntilFinished);
        return fmt.format(date);
    }

    public void bind(final LivePageBean.LiveItemBean item) {
        final Context context = itemView.getContext();
        // The image URL is baseUrl joined directly to the teacher image path. The default head
        // drawable shows while loading and on failure, and fit scales the image to the icon's
        // size.
        Picasso.with(context)
                .load(item.baseUrl + item.getTeacherImg())
                .placeholder(R.drawable.sh_ic_default_comment_head)
                .error(R.drawable.sh_ic_default_comment_head)
                .fit()
                .into(teachIcon);

        tvTeachTitle.setText(item.getTitle());
        tvTeachTitle.setSelected(true);

        tvTeachDesc.setText(String.format("", formatTime(item.getStartTime()), formatTime(item.getEndTime()), item.getTeacherName()));

        // The count is formatted by StringUtil and dyed with 0xFFFF860F, the same color the
        // ordered badge uses for its text.
        String ordered = StringUtil.formatNumberByChinese(item.getAppointNum()) + "";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder()
                .append(StringUtil.dye(ordered, 0xFFFF860F))
                .append("");
        tvOrderCount.setText(spannableStringBuilder);

        tvTeachDay.setText(formatDay(item.getStartTime()));

        // The divider is hidden for the last item of a month and shown otherwise. Both branches
        // set visibility because holders are reused across items.
        if (item.isMonthLastItem()) {
            viewItemBottom.setVisibility(View.GONE);
        } else {
            viewItemBottom.setVisibility(View.VISIBLE);
        }

        // Only role 7 shows the role label; every other role hides it.
        if (item.getRole() == 7) {
            mTvRole.setVisibility(View.VISIBLE);
        } else {
            mTvRole.setVisibility(View.GONE);
        }

        // Each listed status sets its own background, text color and text. PLAY_BACK_READY with a
        // test topic shows only the more icon with no text. Other statuses leave the badge as the
        // previous bind left it.
        switch (item.getTeachCastStatus()) {
            case ORDERED:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.sh_shape_teach_ordered));
                mTvTeachState.setTextColor(0xFFFF860F);
                mTvTeachState.setText("");
                break;
            case NOT_ORDER:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.sh_shape_teach_no_order));
                mTvTeachState.setTextColor(context.getResources().getColor(R.color.xtk_text_color_unstressed));
                mTvTeachState.setText("");
                break;
            case LIVING:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.sh_shape_teach_living));
                mTvTeachState.setTextColor(0xFFFFFFFF);
                mTvTeachState.setText("");
                break;
            case PLAY_BACK_PREPARING:
                mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.sh_shape_teach_no_order));
                mTvTeachState.setTextColor(context.getResources().getColor(R.color.xtk_text_color_unstressed));
                mTvTeachState.setText("");
                break;
            case PLAY_BACK_READY:
                if (item.getLiveTestTopicBean() != null) {
                    mTvTeachState.setText(null);
                    mTvTeachState.setBackgroundResource(R.drawable.sh_ic_teachcast_more);
                } else {
                    mTvTeachState.setBackground(context.getResources().getDrawable(R.drawable.sh_shape_teach_review));
                    mTvTeachState.setTextColor(itemView.getResources().getColor(R.color.xtk_text_color_accent));
                    mTvTeachState.setText("");
                }
                break;
            default:
                break;
        }
        // The listener is set again on every bind, so a reused row reports the item it currently
        // shows, together with the row view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLiveItemClick(item, itemView);
            }
        });
    }
}
