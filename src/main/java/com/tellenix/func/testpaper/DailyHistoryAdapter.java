/*
 * Binds each daily-contest history record to an item_paper_test_over row with its date, accuracy,
 * title, ranking and time used. A row shows the small medal when its ranking is at or below the
 * threshold given to setRank, which stays 0 until it is set.
 */
package com.tellenix.func.testpaper;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.TestPaperHistory;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.DateUtils;
import com.sytatia.escode.R;

class DailyHistoryAdapter extends BaseQuickAdapter<TestPaperHistory.ListBean,BaseViewHolder> {

    private int rank;

    DailyHistoryAdapter() {
        super(R.layout.item_paper_test_over);
    }

    void setRank(int rank){
        this.rank = rank;
    }

    protected void bindItem(BaseViewHolder baseViewHolder, TestPaperHistory.ListBean item) {
        baseViewHolder.setText(R.id.tv_title_date, DateUtils.format(item.getBeginTime(), "yyyy-MM-dd"));
        // Math.round turns an accuracy of 87.5 into 88, which gives 正确率:88%.
        baseViewHolder.setText(R.id.tv_right_rate, "正确率:" + Math.round(item.getRate()) + "%");
        String time = DateUtils.format(item.getBeginTime(), "yyyy-MM-dd");
        // A hyphenated date overwrites the bean's own test name, so the new title stays in the
        // adapter's data.
        if (time.contains("-")) {
            item.setTestName(AppProductManager.getCurrentProduct().getProductCnName()+"考试每日竞赛");
        }
        baseViewHolder.setText(R.id.tv_title, item.getTestName());
        baseViewHolder.setText(R.id.tv_join_rank, "排名:\t " + item.getRanking());
        baseViewHolder.setText(R.id.tv_use_time, "用时:\t" + item.getDurationText());

        Log.d(TAG, rank + " === ");

        // With rank 3, a ranking of 2 shows the medal and a ranking of 4 hides it.
        baseViewHolder.setVisible(R.id.iv_small_medal, item.getRanking() <= rank);
        // Lets the fragment's OnItemChildClickListener receive taps on this row.
        baseViewHolder.addOnClickListener(R.id.rl_paper_test_over);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestPaperHistory.ListBean item) {
        bindItem(helper,item);
    }

}
