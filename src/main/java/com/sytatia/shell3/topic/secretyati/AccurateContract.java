/*
 * Defines the contract between the accurate-topic screen and its presenter: the view offers one
 * rendering method per loading outcome, and the presenter side only has to expose loadTopics.
 */
package com.sytatia.shell3.topic.secretyati;

import android.content.Context;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.shell_basic.bean.AccurateTopic;

public interface AccurateContract {

    interface AccurateView extends BaseView {

        void onShowViewState(StateFrameLayout.ViewState viewState);

        void onShowEmpty();

        void onShowNoChapters(String url);

        void onShowNoPay(String url, AccurateTopic.PriceBean price);

        /**
         * groupPosition and childPosition locate the most recently practised chapter and are only
         * meaningful when isHalfDoing is true.
         */
        void onShowPayed(AccurateTopic accurateTopic, boolean isHalfDoing, int groupPosition, int childPosition);

    }

    abstract class AbsAccuratePresenter extends BaseFragmentPresenter<AccurateView> {

        public AbsAccuratePresenter(Context context, AccurateView view) {
            super(context,view);
        }

        public abstract void loadTopics();
    }
}
