/*
 * Shows live sessions grouped by month, with a divider row before each group. The constructor
 * rewrites the caller's list in place, inserting divider beans and setting item and month-end
 * flags, before any row is bound. getItemViewType and onCreateViewHolder then choose a holder from
 * each bean's view type, and bindItem casts the holder to match. Clicks on item rows go to the
 * listener passed in.
 */
package com.sytatia.shell3.live;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.shell_basic.bean.LivePageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

/**
 * desc ：直播列表适配器
 */

public class LiveListAdapter extends BaseQuickAdapter {


    private final LiveItemClickListener viewListener;

    LiveListAdapter(List<LivePageBean.LiveItemBean> datas, LiveItemClickListener listener) {
        super(datas);
        // This edits the same list object that was handed to super, so the inserted dividers
        // become part of the adapter's data. A null list is skipped here because isEmpty treats
        // null as empty, and the next line then throws.
        insertMonthDividers(datas);
        org.apache.commons.lang3.Validate.notNull((Object) datas);
        viewListener = listener;
    }

    private static String formatMonth(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Only
        // the two-digit month is kept, so entries from the same month of different years compare
        // equal.
        return new SimpleDateFormat("MM", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 添加月份头与底部
     */
    private void insertMonthDividers(List<LivePageBean.LiveItemBean> mDataList) {
        if (!CollectionUtils.isEmpty(mDataList)) {
            String lastMonthTitle = "";
            for (int i = 0; i < mDataList.size(); i++) {
                final LivePageBean.LiveItemBean liveItemBean = mDataList.get(i);
                final String currentMonthTitle = formatMonth(liveItemBean.getStartTime());


                // Inserting a divider shifts the current item one place right, so the next pass
                // sees the item again, finds the month equal and marks it as an item row. Example
                // with months 03, 03, 04: the list becomes [03月, A, B, 04月, C]. B gets the
                // month-last flag when 04 is reached, and C gets it as the final element.
                if (!lastMonthTitle.equals(currentMonthTitle)) {
                    int lastIndex = i - 1;
                    // Index 0 always holds the first divider, so any earlier real item sits at
                    // index 1 or later.
                    if (lastIndex > 0) {
                        final LivePageBean.LiveItemBean lastMonthLastItem = mDataList.get(lastIndex);
                        lastMonthLastItem.setMonthLastItem(true);
                    }
                    mDataList.add(i, new LivePageBean.LiveItemBean(currentMonthTitle + "月"));

                    lastMonthTitle = currentMonthTitle;
                } else {
                    liveItemBean.setViewType(1);
                }

                if (i == mDataList.size() - 1) {
                    mDataList.get(i).setMonthLastItem(true);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (LivePageBean.LiveItemBean) item);
    }

    protected void bindItem(BaseViewHolder holder, LivePageBean.LiveItemBean item) {
        // 1 为直播条目，其余为月份分隔
        if (item.getViewType() == 1) {
            final LiveItemViewHolder itemViewHolder = (LiveItemViewHolder) holder;
            itemViewHolder.bind(item);
        } else {
            final LiveDividerViewHolder dividerViewHolder = (LiveDividerViewHolder) holder;
            dividerViewHolder.setMonth(item.getMonth());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((LivePageBean.LiveItemBean) getItem(position)).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder viewHolder;
        if (viewType == 1) {
            viewHolder = new LiveItemViewHolder(parent, viewListener);
        } else {
            viewHolder = new LiveDividerViewHolder(parent);
        }

        return viewHolder;

    }

    public interface LiveItemClickListener {

        void onLiveItemClick(LivePageBean.LiveItemBean itemBean, View itemView);

    }
}
