/*
 * Shows one purchasable course from a PricesBean and opens its shop guide on tap. After the
 * constructor binds the view fields through ButterKnife, bindData fills the row in order. It sets
 * a hot badge, the cover image, a title with optional memo, an online-learner count and the sale
 * price. It then sets a send-topic marker, a struck-through original price and a live-course
 * marker, and installs the click listener.
 */
package com.sytatia.shell3.course.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.shell_basic.bean.PricesBean;
import com.sytatia.shell3.R;

public class CourseGoumaiViewHolder extends NavigableViewHolder<PricesBean> {


    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_audition)
    TextView mTvAudition;
    @BindView(R.id.tv_howmuchpeople_learn)
    TextView mTvHowmuchpeopleLearn;
    @BindView(R.id.tv_origin_price)
    TextView mTvOriginPrice;
    @BindView(R.id.tv_current_price)
    TextView mTvCurrentPrice;
    @BindView(R.id.iv_send_toplic)
    ImageView mIvSendToplic;
    @BindView(R.id.ib_ishot)
    ImageView mIbIsHot;
    @BindView(R.id.rl_item_video_fgt)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.iv_has_teachcast)
    ImageView mIvHasTeachcast;

    public CourseGoumaiViewHolder(ViewGroup parent, IPageNavigator pageNavigator) {
        super(parent, R.layout.sh_course_item_goumai, pageNavigator);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(final String imgHost, final PricesBean bean) {
        // The hot badge uses GONE and takes no space. The send-topic and live markers below use
        // INVISIBLE and keep their slot.
        mIbIsHot.setVisibility(bean.ishot() ? View.VISIBLE : View.GONE);
        final String imageUrl = imgHost + bean.getAdpic();
        Picasso.with(mIvImage.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.sh_place_holder_course)
                .error(R.drawable.sh_place_holder_course)
                .fit()
                .into(mIvImage);
        // 标题
        SpannableStringBuilder spannableString = new SpannableStringBuilder()
                .append(bean.getName());
        String memo = bean.getMemo();
        if(!TextUtils.isEmpty(memo)) {
            // Same memo styling as the book row: full-width parentheses, the unstressed color
            // resource and 13 dp text appended after the name. An empty memo adds nothing.
            SpannableString memoSpan = StringUtil.dye(itemView.getContext(), "（" + memo + "）", R.color.xtk_text_color_unstressed);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
            memoSpan.setSpan(sizeSpan,
                    0,
                    memoSpan.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            spannableString.append(memoSpan);
        }
        mTvTitle.setText(spannableString);


        //在线学习
        mTvHowmuchpeopleLearn.setText("$count人在线学习".replace("$count",String.valueOf(bean.getClickNum())));

        //特价
        mTvCurrentPrice.setText("￥"+bean.getPrice());
        //是否赠送题库
        mIvSendToplic.setVisibility(bean.isSendTopic() ? View.VISIBLE : View.INVISIBLE);
        //原价
        mTvOriginPrice.setVisibility(bean.getDiscount()==100 ? View.GONE:View.VISIBLE);


        // Price 90 with discount 90 gives 90 / 0.9 = 100 and shows "￥100.0". At discount 100 the
        // struck price is hidden by the visibility call above.
        double originPrice=(bean.getPrice()/ (bean.getDiscount()*1.0f/100.0f));

        Spannable wordtoSpan = new SpannableString("￥"+Math.round(originPrice)*10.0/10.0);
        wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvOriginPrice.setText(wordtoSpan);

        //直播课程
        mIvHasTeachcast.setVisibility(TextUtils.isEmpty(bean.getLivevip())? View.INVISIBLE:View.VISIBLE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the bean captured at this bind, so recycled rows navigate to
                // their current course. The two trailing arguments are passed as null.
                getNavigator().startCourseShopGuide(itemView.getContext(), String.valueOf(bean.getId()),null,null);
            }
        });
    }
}
