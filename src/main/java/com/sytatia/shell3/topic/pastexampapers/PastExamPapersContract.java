/*
 * Sets the contract between the past exam papers screen and its presenter. The view receives
 * loaded units, reload requests and the VIP state, and every presenter must implement
 * loadPastExamPapers.
 */
package com.sytatia.shell3.topic.pastexampapers;

import android.content.Context;

import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.contract.topicentity.TopicUnit;

import java.util.List;

public interface PastExamPapersContract {
    interface PastExamPapersView extends BaseView {
        /**
         * When expand is true, the implementing fragment opens the group at groupIndex and scrolls
         * to visible row groupIndex plus childOffset.
         */
        void onLoaded(List<TopicUnit> testUpdates, boolean expand, int groupIndex, int childOffset);

        void onProductOrUserChange();

        void onShowIfTopicVip(boolean isVip);
    }

    abstract class AbsPastExamPapersPresenter extends BaseFragmentPresenter<PastExamPapersView> {
        public AbsPastExamPapersPresenter(Context context, PastExamPapersView view) {
            super(context, view);
        }

        /**
         * 加载列表数据
         */
        abstract void loadPastExamPapers();
    }
}
