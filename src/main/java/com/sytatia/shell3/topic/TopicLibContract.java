/*
 * Declares what the topic library home screen's presenter must offer (three loading operations)
 * and which callbacks its view receives for page loading, the banner and the daily training state.
 */
package com.sytatia.shell3.topic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.contract.widget.banner.ESBanner;

import java.util.List;

public interface TopicLibContract {
    /**
     * 题库首页
     */
    abstract class AbsTopicLibPresenter extends BaseFragmentPresenter<ITopicLibView> {

        public AbsTopicLibPresenter(Context context, ITopicLibView view) {
            super(context, view);
        }

        /**
         * 加载 每日答题 信息
         */
        abstract void loadDailyTrainingInfo();

        abstract void refresh();

        /**
         * 加载轮播
         */
        abstract void loadBannerAds();
    }

    interface ITopicLibView extends BaseView {
        void onLoading();

        void onLoaded();

        void onBannerLoading();

        void onBannerDataEmpty();

        /**
         * TopicLibPresenter sends LOADING when a request subscribes and GAIN_ERROR when it fails;
         * ENABLE or UNABLE come from the fetched info's enable flag.
         */
        enum DailyTrainingState {
            ENABLE,
            UNABLE,
            LOADING,
            GAIN_ERROR,
        }

        /**
         * In TopicLibPresenter, joined and todayJoinedCount are false and 0 whenever the state is
         * LOADING or GAIN_ERROR.
         */
        void onDailyTrainingStateChange(@NonNull DailyTrainingState dailyTrainingState, boolean joined, int todayJoinedCount);

        void onBannerDataLoaded(List<? extends ESBanner.BannerItemData> dataList);

        void onBannerLoadError();
    }

}
