/*
 * Defines the contract between the practice test view and its presenter. The presenter loads topic
 * units and hands them back through onLoaded, and pushes VIP status and user or product changes to
 * the view.
 */
package com.sytatia.shell3.topic.practicetest;

import android.content.Context;

import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.contract.topicentity.TopicUnit;

import java.util.List;

public interface PracticeTestContract {

    interface PracticeTestView extends BaseView {

        /**
         * unitTree holds units, each with its tests. When openFlag is true, group and child locate
         * the test that holds the most recent record; otherwise both are 0.
         */
        void onLoaded(List<TopicUnit> unitTree, boolean openFlag, int group, int child);

        void onLoading();

        void onProductOrUserChange();

        void onShowIfTopicVip(boolean isTopicVip);
    }

    abstract class AbsPracticeTestPresenter extends BaseFragmentPresenter<PracticeTestView> {
        public AbsPracticeTestPresenter(Context context, PracticeTestView view) {
            super(context, view);
        }

        /**
         * Package-private, so only code in this package can start a load.
         */
        abstract void loadTopics();
    }

}
