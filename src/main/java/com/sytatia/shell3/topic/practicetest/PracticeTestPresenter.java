/*
 * Loads practice topics off the main thread and reports them to the view, marking the test with
 * the most recent record. loadTopics fetches units on the disk-IO executor, finds the latest
 * record, flags the matching tests and posts the result to the main handler unless the presenter
 * is detached. onViewCreated clears detached and subscribes to user and product changes, each of
 * which makes the view reload. subscribeTopicPermission forwards the VIP status to the view.
 */
package com.sytatia.shell3.topic.practicetest;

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

public class PracticeTestPresenter extends PracticeTestContract.AbsPracticeTestPresenter {
    @Inject
    ITopicDataBridge topicDataBridge;
    @Inject
    IAppInfoBridge appInfoBridge;
    /**
     * Set to true when the fragment's view is destroyed and read in the main-thread runnable
     * before results are delivered.
     */
    volatile boolean detached;


    /**
     * Constructor.
     *
     * @param context a context
     * @param view    a view
     */
    @Inject
    public PracticeTestPresenter(Context context, PracticeTestContract.PracticeTestView view) {
        super(context, view);
    }


    /**
     * 用最近的做题时间找到最近一次做题的信息
     */
    private TopicRecord findLatestRecord(List<TopicUnit> unitTreeList) {
        // Gathers the non-null records of every test in every unit and returns null when there are
        // none.
        List<TopicRecord> records = new ArrayList<>();
        for (int i = 0; i < unitTreeList.size(); i++) {
            TopicUnit topicUnit = unitTreeList.get(i);
            for (int j = 0; j < topicUnit.getTests().size(); j++) {
                TopicRecord r = topicUnit.getTests().get(j).getDoTopicInfo();
                if (r != null)
                    records.add(r);
            }
        }
        if (records.size() > 0) {
            // Picks the record with the largest end time. For example, end times 100, 300 and 200
            // give the record with 300.
            return Collections.max(records, new Comparator<TopicRecord>() {
                @Override
                public int compare(TopicRecord a, TopicRecord b) {
                    return Long.compare(a == null ? 0 : a.getEndTime(), b == null ? 0 : b.getEndTime());
                }
            });
        }
        return null;
    }

    @Override
    void loadTopics() {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {

                // The user name and product type are read from the app bridge on this background
                // thread.
                final List<TopicUnit> topicUnitList = topicDataBridge.getTopicUnit(getContext(),
                        appInfoBridge.getUserInfo().getUsername(), 1, appInfoBridge.getProductInfo().getProductType());
                TopicRecord latestRecord = findLatestRecord(topicUnitList);
                boolean openFlag = false;
                int group = 0;
                int child = 0;
                for (int i = 0; i < topicUnitList.size(); i++) {
                    for (int j = 0; j < topicUnitList.get(i).getTests().size(); j++) {
                        TopicRecord testRecord = topicUnitList.get(i).getTests().get(j).getDoTopicInfo();
                        if (testRecord != null) {
                            // latestRecord is non-null here: reaching this line needs a non-null
                            // testRecord, which means findLatestRecord had at least one record.
                            // Matching is by end time, so every test sharing the latest end time
                            // is flagged, and the last one in list order sets group and child.
                            if (latestRecord.getEndTime() == testRecord.getEndTime()) {
                                topicUnitList.get(i).getTests().get(j).setLastTopicRecord(true);
                                openFlag = true;
                                group = i;
                                child = j;
                            }
                        }
                    }
                }

                final boolean finalOpenFlag = openFlag;
                final int finalGroup = group;
                final int finalChild = child;
                // Results go back through the main handler. The detached check drops them if the
                // view was destroyed while loading.
                AppExecutors.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!detached) {
                            getView().onLoaded(topicUnitList, finalOpenFlag, finalGroup, finalChild);
                        }
                    }
                });

            }
        });
    }

    /**
     * Called from the fragment's onDestroyView to stop delivery of pending results.
     */
    void setDetached(boolean detached) {
        this.detached = detached;
    }

    void subscribeTopicPermission() {
        addSubscription(appInfoBridge.observeUserPermission().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserPermissionManager.IUserPermission>() {
                    @Override
                    public void call(IUserPermissionManager.IUserPermission permission) {
                        // observeOn runs this on the main thread, so the view can touch its
                        // widgets directly.
                        getView().onShowIfTopicVip(permission.isTopicVip());
                    }
                }));
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Cleared so a recreated view receives load results again.
        detached = false;

        // Subscribes on the IO scheduler and delivers on the main thread. Each emitted user and
        // product pair triggers a reload through the view.
        addSubscription(appInfoBridge.observeUserAndProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> infoPair) {
                        getView().onProductOrUserChange();
                    }
                }));
    }
}
