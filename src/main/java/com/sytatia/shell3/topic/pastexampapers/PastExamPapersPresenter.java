/*
 * Loads the past exam paper units for the current user and product on a disk thread and flags the
 * most recently finished test. The result is posted to the view on the main thread unless the
 * presenter has been marked detached by then. It also subscribes to permission changes and to user
 * or product changes and forwards each event to the view. Both bridges are set by field injection
 * after construction, so none of these methods can run before injection completes.
 */
package com.sytatia.shell3.topic.pastexampapers;

import android.content.Context;
import android.support.v4.util.Pair;

import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.communicate.IUserPermissionManager;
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

public class PastExamPapersPresenter extends PastExamPapersContract.AbsPastExamPapersPresenter {

    @Inject
    ITopicDataBridge topicDataBridge;

    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * Volatile so that a value written by setDetached() from any thread is seen by the check in
     * the posted callback.
     */
    volatile boolean detached;

    @Inject
    public PastExamPapersPresenter(Context context, PastExamPapersContract.PastExamPapersView view) {
        super(context, view);
    }

    // Returns the record with the latest end time among all tests, or null if none was done.
    private TopicRecord findLatestRecord(List<TopicUnit> list) {
        // Collects every non-null record across all units and tests; tests with no recorded
        // attempt add nothing, and an empty unit list gives an empty result.
        List<TopicRecord> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TopicUnit unit = list.get(i);
            for (int j = 0; j < unit.getTests().size(); j++) {
                TopicRecord record = unit.getTests().get(j).getDoTopicInfo();
                if (record != null) {
                    result.add(record);
                }
            }
        }

        // The size check avoids Collections.max throwing NoSuchElementException on an empty list.
        // On ties Collections.max keeps the first maximum it meets; with end times 5, 9, 9 the
        // first record ending at 9 is returned.
        return result.size() > 0 ? Collections.max(result, new Comparator<TopicRecord>() {
            public int compareEndTime(TopicRecord object1, TopicRecord object2) {
                long v1 = 0L;
                long v2 = 0L;
                if (object1 != null) {
                    v1 = object1.getEndTime();
                }
                if (object2 != null) {
                    v2 = object2.getEndTime();
                }
                return Long.compare(v1, v2);
            }

            @Override
            public int compare(TopicRecord object1, TopicRecord object2) {
                return compareEndTime(object1, object2);
            }
        }) : null;

    }

    @Override
    void loadPastExamPapers() {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the disk executor, so nothing here touches the view; the fetched list is
                // handed to the main thread only through the post below.
                final List<TopicUnit> units = topicDataBridge.getTopicUnit(getContext(),
                        appInfoBridge.getUserInfo().getUsername(),
                        2,
                        appInfoBridge.getProductInfo().getProductType());

                final TopicRecord latestRecord = findLatestRecord(units);
                boolean hasLast = false;
                int     lastUnit    = 0;
                int     lastTest    = 0;
                // Flag the test(s) whose record is the latest one and remember its position
                for (int i = 0; i < units.size(); i++) {
                    for (int j = 0; j < units.get(i).getTests().size(); j++) {
                        TopicRecord record = units.get(i).getTests().get(j).getDoTopicInfo();
                        // If latestRecord is null, every record was null, so the null check
                        // short-circuits and getEndTime() is never called on it. Matching is by
                        // end time, so all tests sharing it are flagged, and lastUnit and lastTest
                        // keep the last match. For example, if tests (0,1) and (2,0) both end at
                        // 9, both are flagged and (2,0) is reported.
                        if (null != record && latestRecord.getEndTime() == record.getEndTime()) {
                            hasLast = true;
                            units.get(i).getTests().get(j).setLastTopicRecord(true);
                            lastUnit = i;
                            lastTest = j;
                        }
                    }
                }

                // Copies into finals for the callback; with no record the view gets hasLastRecord
                // false and position 0, 0.
                final boolean hasLastRecord = hasLast;
                final int     finalLastUnit = lastUnit;
                final int     finalLastTest = lastTest;
                AppExecutors.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // detached is read at delivery time on the main thread, so a result
                        // arriving after the view was detached is dropped.
                        if (!detached){
                            getView().onLoaded(units, hasLastRecord, finalLastUnit, finalLastTest);
                        }

                    }
                });
            }
        });
    }

    void setDetached(boolean detached){
        this.detached = detached;
    }

    /**
     * Each permission emission is delivered on the main thread and passes only the topic-VIP flag
     * on to the view. The subscription is registered through addSubscription.
     */
    void subscribeUserPermission(){
        addSubscription(appInfoBridge.observeUserPermission().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserPermissionManager.IUserPermission>() {
                    @Override
                    public void call(IUserPermissionManager.IUserPermission permission) {
                        getView().onShowIfTopicVip(permission.isTopicVip());
                    }
                }));
    }



    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // super.onViewCreated() runs first. Subscription runs on an IO thread and delivery on the
        // main thread. The user and product pair itself is ignored; any emission just calls
        // onProductOrUserChange().
        addSubscription(appInfoBridge.observeUserAndProduct().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> userInfoProductInfoPair) {
                        getView().onProductOrUserChange();
                    }
                }));
    }

}
