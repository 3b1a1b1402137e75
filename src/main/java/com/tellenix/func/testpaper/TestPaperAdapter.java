/*
 * Binds each available test paper to a PaperTestItemView row, copying the item's state, date,
 * title, question count and participant count into the custom view. The list is passed in at
 * construction. When the formatted date contains a hyphen, the bean's test name is replaced the
 * same way as in the history list.
 */
package com.tellenix.func.testpaper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.func.testpaper.itemstate.ItemState;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.view.PaperTestItemView;
import com.tellenix.util.DateUtils;
import com.sytatia.escode.R;

import java.util.List;

class TestPaperAdapter extends BaseQuickAdapter<TestPaperBean.ListBean,BaseViewHolder> {


    TestPaperAdapter(List<TestPaperBean.ListBean> data) {
        super(R.layout.item_competition_info2,data);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, TestPaperBean.ListBean item) {
        PaperTestItemView worldLifItem = baseViewHolder.getView(R.id.test_paper_item);
        // getViewState needs a Context, so the row view's own context is passed in; a null result
        // leaves setViewState uncalled.
        ItemState itemState = item.getViewState(worldLifItem.getContext());
        if(null != itemState)
            worldLifItem.setViewState(itemState);
        String dateStr = DateUtils.format(item.getBeginTime(),"yyyy-MM-dd");
        if (dateStr.contains("-")) {
            item.setTestName(AppProductManager.getCurrentProduct().getProductCnName()+"考试每日竞赛");
        }
        worldLifItem.setDate(dateStr);
        worldLifItem.setTitle(item.getTestName());
        worldLifItem.setTopicCount(item.getNumbers());
        worldLifItem.setPeopleCount(item.getTotal());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TestPaperBean.ListBean item) {
        bindItem(baseViewHolder,item);
    }
}
