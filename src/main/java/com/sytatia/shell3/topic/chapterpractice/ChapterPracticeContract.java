/*
 * Declares the contract between the chapter practice screen and its presenter. The view receives
 * loaded units and user or product changes, and the presenter's one required operation is loading
 * the chapter list.
 */
package com.sytatia.shell3.topic.chapterpractice;

import android.content.Context;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.contract.topicentity.TopicUnit;

import java.util.List;

public interface ChapterPracticeContract {

    interface ChapterPracticeView extends BaseView{


        /**
         * unitPoistion and sectionPostion locate the unit and section that hold the latest
         * practice record, and they mean something only when hasLastRecord is true.
         */
        void onLoaded(List<TopicUnit> list,boolean hasLastRecord,int unitPoistion,int sectionPostion);
        void onShowViewState(StateFrameLayout.ViewState viewState);

        void onProductOrUserChange();
    }

    abstract class AbsChapterPracticePresenter extends BaseFragmentPresenter<ChapterPracticeView> {

        public AbsChapterPracticePresenter(Context context, ChapterPracticeView chapterPracticeView) {
            super(context, chapterPracticeView);
        }

        abstract void loadChapters();
    }
}
