/*
 * Loads practice units for the current user and product on the disk IO executor and marks the
 * section that holds the most recent practice record. The result is then posted back to the main
 * thread for the view. The disposed flag, cleared in onViewCreated and set by the fragment when
 * its view is destroyed, keeps results from reaching a dead view. A subscription to user and
 * product changes asks the view to reload, which calls loadChapters again.
 */
package com.sytatia.shell3.topic.chapterpractice;

import android.content.Context;
import android.support.v4.util.Pair;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.topicentity.topicinfo.TopicRecord;
import com.tellenix.contract.util.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChapterPracticePresenter extends ChapterPracticeContract.AbsChapterPracticePresenter {

    @Inject
    public ChapterPracticePresenter(Context context, ChapterPracticeContract.ChapterPracticeView chapterPracticeView) {
        super(context, chapterPracticeView);
    }

    @Inject
    ITopicDataBridge topicDataBridge;
    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * While this is true, completed loads are not delivered to the view.
     */
    volatile boolean disposed;

    @Override
    void loadChapters() {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
               // Runs on the IO thread. The whole list, including the section flags set below, is
               // later handed to the view.
               final List<TopicUnit> unitTopicUnits = topicDataBridge.getTopicUnit(getContext(),appInfoBridge.getUserInfo().getUsername(),0,appInfoBridge.getProductInfo().getProductType());
               // This is null only when no section has a record. In that case the topicRecord null
               // check below is never passed, so getEndTime is never called on it.
               final TopicRecord lastTopicRecord  =  findLastRecord(unitTopicUnits);
                boolean hasRecord = false;
                int unitPoistion = 0;
                int sectionPostion = 0;
                for (int u = 0; u < unitTopicUnits.size(); u++) {
                    for (int s = 0; s < unitTopicUnits.get(u).getSections().size(); s++) {
                        TopicRecord topicRecord = unitTopicUnits.get(u).getSections().get(s).getDoTopicInfo();
                        // Every section whose end time equals the latest one is flagged, and with
                        // ties the positions of the last match in list order are kept. For
                        // example, end times 100 in unit 0 and 250 in unit 1, section 2 give
                        // positions 1 and 2.
                        if (topicRecord != null && lastTopicRecord.getEndTime() == topicRecord.getEndTime()) {
                            unitTopicUnits.get(u).getSections().get(s).setLastTopicRecord(true);
                            hasRecord = true;
                            unitPoistion = u;
                            sectionPostion = s;
                        }
                    }
                }
                // The values are copied into final locals so that the main-thread task can capture
                // them.
                final boolean finalHasRecord = hasRecord;
                final int finalUnitPoistion = unitPoistion;
                final int finalSectionPostion = sectionPostion;
                AppExecutors.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked on the main thread at delivery time, so a view
                        // destroyed while loading never receives onLoaded.
                        if(!disposed){
                            ((ChapterPracticeContract.ChapterPracticeView) getView()).onLoaded(unitTopicUnits, finalHasRecord, finalUnitPoistion, finalSectionPostion);
                        }

                    }
                });

            }
        });


    }

    /**
     * Collects every non-null section record and returns the one with the greatest end time, or
     * null when there are none. For end times 100, 250 and 180 it returns the record with 250.
     */
    private TopicRecord findLastRecord(List<TopicUnit> unitTopicUnits) {
        List<TopicRecord> topicRecordList = new ArrayList<>();
        for (int i = 0; i < unitTopicUnits.size(); i++) {
            TopicUnit unitTopicUnit = unitTopicUnits.get(i);
            for (int j = 0; j < unitTopicUnit.getSections().size(); j++) {
                TopicRecord topicRecord = unitTopicUnit.getSections().get(j).getDoTopicInfo();
                if (topicRecord != null) {
                    topicRecordList.add(topicRecord);
                }
            }
        }
        TopicRecord lastTopicRecord = null;
        if (topicRecordList.size() > 0) {
            lastTopicRecord = Collections.max(topicRecordList, new Comparator<TopicRecord>() {
                public int compare(TopicRecord o1, TopicRecord o2) {
                    return Long.compare(o1 == null ? 0 : o1.getEndTime(), o2 == null ? 0 : o2.getEndTime());
                }
            });
        }
        return lastTopicRecord;
    }

    void setDisposed(boolean disposed){
        this.disposed = disposed;
    }

    @Override
    protected void onViewCreated() {

        super.onViewCreated();
        // Re-enables delivery when a view is created again after an earlier destroy.
        disposed = false;

        // Each user or product emission is delivered on the main thread and asks the view to
        // reload. The subscription is registered through addSubscription.
        addSubscription(appInfoBridge.observeUserAndProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> pair) {

                        getView().onProductOrUserChange();
                    }
                }));
    }
}
