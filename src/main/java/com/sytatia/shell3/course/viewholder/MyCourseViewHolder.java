/*
 * Renders one purchased course row. bindData takes a VipsBean, shows its cover and name, and
 * switches between two exclusive layouts depending on whether the bean carries a video playback
 * record. Tapping the row opens the video course through the shared navigator, resuming at the
 * recorded video, chapter and unit when a record exists. Each catalog entry becomes a custom tab
 * button that opens the course at that catalog's parent unit. The tab matching the record's unit
 * is scrolled into view.
 */
package com.sytatia.shell3.course.viewholder;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.squareup.picasso.Picasso;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.tellenix.shell_basic.bean.PricesBean;
import com.sytatia.shell3.R;

import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 我的课程列表中每一项
 */
public class MyCourseViewHolder extends NavigableViewHolder<CourseInfo.VipsBean> {
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hour_count)
    TextView mTvHourCount;
    @BindView(R.id.rl_hasnot_record)
    RelativeLayout mRlHasnotRecord;
    @BindView(R.id.tv_record_title)
    TextView mTvRecordTitle;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;
    @BindView(R.id.rl_has_record)
    RelativeLayout mRlHasRecord;
    @BindView(R.id.tv_profile)
    TextView mTvProfile;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    public MyCourseViewHolder(ViewGroup parent, IPageNavigator navigator) {
        super(parent, R.layout.sh_course_item_mycourse, navigator);
        // Fills every @BindView field from itemView before any bindData call, so those fields are
        // never read unbound.
        ButterKnife.bind(this, itemView);
    }
    /**
     * Inflates a round button with no parent and labels it with the catalog's parent name. It tags
     * the button with the parent id, then appends it as a custom tab view at the end of the given
     * TabLayout.
     */
    private void addCatalogTab(TabLayout tabLayout, final CourseInfo.VipsBean.CatalogsBean catalog) {

        QMUIRoundButton button = (QMUIRoundButton) View.inflate(tabLayout.getContext(),
                R.layout.sh_course_item_mycourse_class, null);
        button.setChangeAlphaWhenPress(true);

        button.setText(catalog.getParentName());
        button.setTag(catalog.getParentId());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the course by the catalog's price id and jumps to its parent unit, passing
                // no video or chapter.
                getNavigator().startVideoCourse(itemView.getContext(),catalog.getPriceId(),null,null,String.valueOf(catalog.getParentId()));
            }
        });

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(button);
        tabLayout.addTab(tab);
    }

    @Override
    public void bindData(String baseUrl, final CourseInfo.VipsBean bean) {
        final PricesBean priceBean = bean.getPrice();

        // The cover path is joined to baseUrl with no separator added, so one of the two must
        // supply the slash.
        String imgUrl = baseUrl + priceBean.getAdpic();
        Picasso.with(mIvImage.getContext()).load(imgUrl)
                .placeholder(R.drawable.sh_place_holder_course)
                .error(R.drawable.sh_place_holder_course)
                .fit()
                .into(mIvImage);

        mTvTitle.setText(priceBean.getName());
        final ICourseDataManager.IVideoRecorderInfo recordInfo = bean.videoRecorderInfo;
        // With a record, the progress layout shows the record title and position/duration, both
        // read as milliseconds. Otherwise the summary layout shows the memo and click count.
        if (recordInfo != null) {
            mRlHasnotRecord.setVisibility(View.GONE);
            mRlHasRecord.setVisibility(View.VISIBLE);
            mTvRecordTime.setText(StringUtil.formatTimeToHMS(TimeUnit.MILLISECONDS, recordInfo.getCurrentPosition()) + "/" + StringUtil.formatTimeToHMS(TimeUnit.MILLISECONDS, recordInfo.getDuration()));
            mTvRecordTitle.setText(recordInfo.getTitle());
        } else {
            mTvProfile.setText(priceBean.getMemo());
            mRlHasnotRecord.setVisibility(View.VISIBLE);
            mRlHasRecord.setVisibility(View.GONE);
            // Replaces the $num placeholder with the click count; for example, 42 gives "42人正在学习".
            mTvHourCount.setText("$num人正在学习".replace("$num", String.valueOf(priceBean.getClickNum())));
        }
        // The listener is set again on every bind so it captures the current bean and record,
        // which matters when the holder is recycled for another row.
        mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordInfo != null) {
                    getNavigator().startVideoCourse(itemView.getContext(), String.valueOf(bean.getPrice().getId()),
                            recordInfo.getVideoId(), recordInfo.getChapterId(),recordInfo.getUnitId());
                } else {
                    getNavigator().startVideoCourse(itemView.getContext(), String.valueOf(bean.getPrice().getId()), null, null,null);
                }
            }
        });
        if (CollectionUtils.isNotEmpty(bean.getCatalogs())){
            mTabLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps tabs from a previously bound row from piling up on a recycled
            // holder.
            mTabLayout.removeAllTabs();
            for (CourseInfo.VipsBean.CatalogsBean child: bean.getCatalogs()){
                addCatalogTab(mTabLayout,child);
            }
            // Without a record there is no unit to match, so the strip keeps its default position.
            if (recordInfo==null)
                return;
            for (int i=0;i<bean.getCatalogs().size();i++){
                // Parent ids are compared as text: parentId 12 becomes "12" and matches unitId
                // "12". StringUtils.equals also accepts a null unitId without throwing.
                if (org.apache.commons.lang3.StringUtils.equals((bean.getCatalogs().get(i).getParentId())+"",recordInfo.getUnitId())){
                    final int index=i;
                    // Posted so the scroll runs after the newly added tabs have been laid out. It
                    // moves the strip to the matched index with zero offset.
                    mTabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mTabLayout.setScrollPosition(index,0,false);
                        }
                    });

                    // Only the first matching catalog is scrolled to.
                    return;
                }
            }
        }else{
            // A bean with no catalogs hides the tab strip entirely.
            mTabLayout.setVisibility(View.GONE);
        }
    }


}
