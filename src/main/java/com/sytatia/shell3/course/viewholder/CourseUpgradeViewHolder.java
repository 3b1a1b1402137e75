/*
 * Shows an upgrade offer for a course from a PricesBean and opens the upgrade flow on tap. The
 * current price is the related course price, the bean's own price is struck through, and a VIP
 * saving line appears. bindData fills the same image, title, learner-count and marker views as the
 * purchase row. It derives the saving as price minus related-course price, and that single number
 * decides whether the saving strip and the struck price are shown.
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

public class CourseUpgradeViewHolder extends NavigableViewHolder<PricesBean> {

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
    @BindView(R.id.tv_vip_reduce)
    TextView mTvVipReduce;
    @BindView(R.id.ll_vip_reduce)
    View mLlVipReduce;

    public CourseUpgradeViewHolder(ViewGroup parent, IPageNavigator pageNavigator) {
        super(parent, R.layout.sh_course_item_update_course, pageNavigator);
        // As in the other rows, the superclass sets up the upgrade layout first, then ButterKnife
        // fills the fields from itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(final String imgHost, final PricesBean bean) {
        mIbIsHot.setVisibility(bean.ishot() ? View.VISIBLE : View.GONE);
        final String imageUrl = imgHost + bean.getAdpic();
        Picasso.with(mIvImage.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.sh_place_holder_course)
                .error(R.drawable.sh_place_holder_course)
                .fit()
                .into(mIvImage);
        //标题
        SpannableStringBuilder spannableString = new SpannableStringBuilder()
                .append(bean.getName());

        String memo = bean.getMemo();

        if(!TextUtils.isEmpty(memo)){
            // Memo styling matches the other rows: full-width parentheses, unstressed color and 13
            // dp. It is skipped when the memo is empty.
            SpannableString memoSpan = StringUtil.dye(itemView.getContext(), "（" + memo + "）", R.color.xtk_text_color_unstressed);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
            memoSpan.setSpan(sizeSpan,
                    0,
                    memoSpan.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            spannableString.append(memoSpan);
        }
        mTvTitle.setText(spannableString);

        //已学多少人
        mTvHowmuchpeopleLearn.setText(bean.getClickNum() + "人在线学习");

        //升级价格
        mTvCurrentPrice.setText("￥" + (double) bean.getRelationCoursePrice());
        //原来课程的原价
        double originPrice = bean.getPrice();
        // Here the struck price is the bean's price itself, with no discount division, so 300
        // shows "￥300.0".
        Spannable wordtoSpan = new SpannableString("￥" + Math.round(originPrice) * 10.0 / 10.0);
        wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvOriginPrice.setText(wordtoSpan);

        //是否赠送题库
        mIvSendToplic.setVisibility(bean.isSendTopic() ? View.VISIBLE : View.INVISIBLE);


        //直播课程
        mIvHasTeachcast.setVisibility(TextUtils.isEmpty(bean.getLivevip()) ? View.INVISIBLE : View.VISIBLE);

        // Price 300 and related-course price 200 give 100. It is shown as "直降100.0元" because the
        // double prints with one decimal.
        double reducePrice = bean.getPrice() - bean.getRelationCoursePrice();

        mTvVipReduce.setText("星题库VIP专享  直降$fee元".replace("$fee", String.valueOf(reducePrice)));

        // A zero saving hides both the saving strip and the struck price, leaving only the current
        // price. Any nonzero difference, negative included, shows both.
        mLlVipReduce.setVisibility(reducePrice == 0 ? View.GONE : View.VISIBLE);

        mTvOriginPrice.setVisibility(reducePrice == 0 ? View.GONE : View.VISIBLE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both course ids, the related-course price, and imgHost joined with the
                // bean's url. All of them come from the bean captured at this bind.
                getNavigator().startCourseUpdateOrRelativeCourse(itemView.getContext(), String.valueOf(bean.getId()), String.valueOf(bean.getRelationCourseId()), bean.getRelationCoursePrice(), imgHost + bean.getUrl());
            }
        });

    }
}
