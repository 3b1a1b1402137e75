/*
 * Defines the presenter/view contract for the course screen: the presenter loads page data and
 * resolves a video to open, and the view receives state changes, rendered course info, the last
 * watched record, loading signals and the target to navigate to.
 */
package com.sytatia.shell3.course;

import android.content.Context;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.shell_basic.bean.ClassIdBean;
import com.tellenix.shell_basic.bean.CourseInfo;

public interface CourseContract {

    abstract class AbsCoursePresenter extends BaseFragmentPresenter<CourseView> {

        public AbsCoursePresenter(Context context, CourseView view) {
            super(context, view);
        }

        public abstract void loadCourseData();

        /**
         * Takes the chapter and video ids of a record; the result arrives later through the view's
         * onToVideoPage, not as a return value.
         */
        public abstract void loadVideoClass(String chapterId, String videoId);
    }

    interface CourseView extends BaseView {

        void onShowViewStatus(StateFrameLayout.ViewState viewState);

        void onRenderView(CourseInfo courseInfo);

        void onSetEmptyMessage(String message);

        void onShowLastRecord(ICourseDataManager.IVideoRecorderInfo videoRecorderInfo);

        void onToVideoPage(ClassIdBean classIdBean);

        void onHideLoading();

        void onShowLoading();
    }
}
