/*
 * Shows one book entry in a course list and opens that book's shop page when the row is tapped.
 * The constructor hands the row layout to NavigableViewHolder, then ButterKnife fills the
 * annotated view fields through BookViewHolder_ViewBinding. bindData runs with a
 * CourseInfo.BooksBean each time the row is shown. It writes the cover image, a title with an
 * optional memo, the purchase count, the sale price and a struck-through original price.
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
import com.tellenix.shell_basic.bean.CourseInfo;
import com.sytatia.shell3.R;

public class BookViewHolder extends NavigableViewHolder<CourseInfo.BooksBean> {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_howmuchpeople_learn)
    TextView tvHowmuchpeopleLearn;
    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.rl_item_video_fgt)
    RelativeLayout rlItemVideoFgt;

    public BookViewHolder(ViewGroup parent, IPageNavigator pageNavigator) {
        super(parent, R.layout.sh_course_itm_book, pageNavigator);
        // ButterKnife.bind needs itemView, so it can only run after the superclass constructor has
        // set up the row.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(final String imgHost, final CourseInfo.BooksBean bean) {
        // imgHost and the picture path are joined with no separator, so one of them must carry the
        // slash. The same placeholder shows while loading and on failure.
        final String imageUrl = imgHost + bean.getAdpic();
        Picasso.with(ivImage.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.sh_place_holder_course)
                .error(R.drawable.sh_place_holder_course)
                .fit()
                .into(ivImage);
        // 标题
        final SpannableStringBuilder spannableString = new SpannableStringBuilder()
                .append(bean.getName());
        String memo = bean.getMemo();
        if (!TextUtils.isEmpty(memo)) {
            // The memo is wrapped in full-width parentheses, given the unstressed color resource
            // and sized 13 dp over its whole length. For example, name "Math" with memo "2nd ed."
            // gives "Math（2nd ed.）" with a smaller tail. An empty or null memo leaves only the
            // name.
            SpannableString memoSpan = StringUtil.dye(tvTitle.getContext(), "（" + memo + "）", R.color.xtk_text_color_unstressed);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
            memoSpan.setSpan(sizeSpan,
                    0,
                    memoSpan.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(memoSpan);
        }
        tvTitle.setText(spannableString);
        //已学多少人
        tvHowmuchpeopleLearn.setText(bean.getClickNum() + "人已购买");
        //特价
        tvCurrentPrice.setText("￥" + bean.getPrice());
        //原价
        tvOriginPrice.setVisibility(bean.getDiscount() == 100 ? View.GONE : View.VISIBLE);

        // The original price is rebuilt from the sale price and the discount percent. Price 80
        // with discount 80 gives 80 / 0.8 = 100, rendered as "￥100.0". Discount 100 hides this
        // view above.
        double originPrice = (bean.getPrice() / (bean.getDiscount() * 1.0f / 100.0f));
        Spannable wordtoSpan = new SpannableString("￥" + Math.round(originPrice) * 10.0 / 10.0);
        wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvOriginPrice.setText(wordtoSpan);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is reset on every bind, so a recycled row opens the id of the bean
                // it shows now.
                getNavigator().startShopBook(itemView.getContext(), String.valueOf(bean.getId()));
            }
        });
    }
}
