/*
 * Groups the view and presenter interfaces for the test-paper screens: the daily history list and
 * the remote test-paper list. Each view is paired with its own presenter type through
 * PresenterView, and both presenters add reload to the shared refresh, loadPage and lifecycle
 * calls.
 */
package com.tellenix.func.testpaper;

import com.oblelio.views.ViewStatus;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperHistory;

import java.util.List;

interface TestPaperContract {
    interface ViewContract {

        interface DailyHistoryView extends PresenterView<PresenterContract.DailyHistoryPresenter> {
            void setLoadingIndicator(boolean run);

            void setViewStatus(ViewStatus viewStatus);

            void showContent(TestPaperHistory testPaperHistory);

            void showError();

            void showEmpty();

            void loadMoreItem(List<TestPaperHistory.ListBean> testPaperItemBeans);
        }

        interface RemoteTestPaperView extends PresenterView<PresenterContract.RemoteTestPaperPresenter> {

            void loadMoreItemRemote(List<TestPaperBean.ListBean> items);

            void showEmptyRemote();

            void setLoadingIndicator(boolean run);

            void setViewStatus(ViewStatus viewStatus);

            void showError();

            void showUserInfo(TestPaperBean testPaperBean);
        }

        /**
         * Receives a loaded test-paper bean: the daily presenter calls onInfoLoaded after reload
         * and onInfoUpdated after refresh.
         */
        interface TestPaperInfoCallback {

            void onInfoUpdated(TestPaperBean testPaperBean);

            void onInfoLoaded(TestPaperBean testPaperBean);
        }


    }

    interface PresenterContract {

        interface DailyHistoryPresenter extends TestPaperPresenter {
            void reload();

        }

        interface RemoteTestPaperPresenter extends TestPaperPresenter {
            void reload();

        }

    }
}
