/*
 * Shows the current user's test records for the current product, with a toolbar drop-down that
 * narrows them to chapter tests, composite tests or all. loadRecords fetches the records on an IO
 * thread, then flattens them and filters them by the shared filterSource field. It gathers the
 * remaining items into the records list on the main thread and passes that list to showRecords.
 * showRecords switches the ChangingFaces container between its loading, empty, error and content
 * states. onCreate binds views, wires the filter menu, back button and error reload, then starts
 * the first load; choosing another filter or reloading after an error repeats the load.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.TopicRecordBean;
import com.tellenix.global.UserInfoManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.TopicRecordAdapter;
import com.tellenix.ui.view.DropDownListPopup;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyTopicRecordActivity extends BaseActivity {
    public static final String TAG = "MyTopicRecordActivity";
    @BindView(R.id.change_faces)
    ChangingFaces mChangeFaces;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    RecyclerView recyclerView;
    /**
     * Starts as All, so the first load in onCreate shows every record.
     */
    TopicRecodeSource filterSource = TopicRecodeSource.All;
    /**
     * Reused across loads; the subscriber clears it in onStart and fills it item by item.
     */
    List<TopicRecordBean.TopicRecordItem> records = new ArrayList();
    /**
     * Kept so the next call to loadRecords can cancel a load still in flight.
     */
    private Subscription recordsSubscription;

    /**
     * Each constant's code indexes R.array.TopicRecodeSource, and declaration order is also the
     * drop-down order. Popup position, ordinal and code therefore line up: position 1 gives
     * ChapterTest, code 1, the second array entry.
     */
    enum TopicRecodeSource {
        CompositeTest(0), ChapterTest(1), All(2);
        private int code;

        TopicRecodeSource(int i) {
            this.code = i;
        }

        public static List<String> getStringarray(Resources resources) {
            List<String> ret = new ArrayList<>();
            for (TopicRecodeSource topicRecodeSource : TopicRecodeSource.values()) {
                ret.add(topicRecodeSource.getDesc(resources));
            }
            return ret;
        }

        public String getDesc(Resources resources) {
            // A code of -1 returns a fixed placeholder instead of indexing; any other code must
            // lie within the string array or the lookup throws.
            return this.code == -1 ? "未知" : resources.getStringArray(R.array.TopicRecodeSource)[this.code];
        }
    }

    private void initViews() {
        // Inflated without a parent, so the Toolbar layout params below are what pin it to the
        // right and centre it vertically.
        final View menu = View.inflate(this, R.layout.menu_action_filter, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mToolbar.addView(menu, layoutParams);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTopicRecordActivity.this.finish();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each tap, listing the enum labels in values() order.
                final DropDownListPopup mDropDownListPopup = new DropDownListPopup(mActivity, TopicRecodeSource.getStringarray(mActivity.getResources()));
                mDropDownListPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDropDownListPopup.dismiss();
                        TopicRecodeSource source = TopicRecodeSource.values()[position];
                        // Picking the filter already in use only closes the popup and skips a
                        // reload.
                        if (MyTopicRecordActivity.this.filterSource != source) {
                            MyTopicRecordActivity.this.filterSource = source;
                            MyTopicRecordActivity.this.loadRecords();
                        }
                    }
                });
                mDropDownListPopup.showAsDropDown(menu);
            }
        });
        // The error view's reload repeats the request with whatever filter is current.
        this.mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                MyTopicRecordActivity.this.loadRecords();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTopicRecordActivity.class));
    }

    /**
     * A null or empty list shows the empty view without touching the RecyclerView; otherwise a new
     * adapter and layout manager replace the previous ones on each call.
     */
    private void showRecords(List<TopicRecordBean.TopicRecordItem> records) {
        if (CollectionUtils.isEmpty(records)) {
            this.mChangeFaces.showEmptyView();
            return;
        }
        this.recyclerView = (RecyclerView) this.mChangeFaces.getView(ViewStatus.SuccessView).findViewById(R.id
                .recyclerview);
        this.mChangeFaces.showContentView();
        this.recyclerView.setAdapter(new TopicRecordAdapter(records));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadRecords() {
        // Cancels the earlier load so its items cannot be added to the shared records list
        // alongside the new ones.
        if (this.recordsSubscription != null) {
            this.recordsSubscription.unsubscribe();
        }
        this.mChangeFaces.showLoadingView();
        // The request is keyed by the current product type and username; concatMap splits the
        // response's list into single items.
        Subscription subscription = ApiClient.getMainApiService().getTestRecords(AppProductManager.getInstance()
                .getCurrentProduct2().getProductType(), UserInfoManager.getInstance().getUsername2()).concatMap(new
                Func1<TopicRecordBean, Observable<TopicRecordBean.TopicRecordItem>>() {
            @Override
            public Observable<TopicRecordBean.TopicRecordItem> call(TopicRecordBean topicRecordBean) {
                return Observable.from(topicRecordBean.getList());
            }
        }).filter(new Func1<TopicRecordBean.TopicRecordItem, Boolean>() {
            @Override
            public Boolean call(TopicRecordBean.TopicRecordItem topicRecordItem) {
                boolean z = true;
                // records with a chapter id come from chapter tests, the rest from composite tests
                boolean isChapterTest = !TextUtils.isEmpty(topicRecordItem.getChapterId());
                // filterSource is read as each item passes on the IO thread. An item with an empty
                // chapterId passes under CompositeTest and All and is dropped under ChapterTest.
                switch (MyTopicRecordActivity.this.filterSource) {
                    case All:
                        return Boolean.valueOf(true);
                    case ChapterTest:
                        if (!isChapterTest) {
                            z = false;
                        }
                        return Boolean.valueOf(z);
                    case CompositeTest:
                        return Boolean.valueOf(!isChapterTest);
                    default:
                        return Boolean.valueOf(true);
                }
            }
        }).toList().map(new Func1<List<TopicRecordBean.TopicRecordItem>, List<TopicRecordBean.TopicRecordItem>>() {
            @Override
            public List<TopicRecordBean.TopicRecordItem> call(List<TopicRecordBean.TopicRecordItem> list) {
                if (MyTopicRecordActivity.this.filterSource == TopicRecodeSource.ChapterTest) {
                    Collections.sort(list);
                }
                return list;
            }
        }).concatMap(new Func1<List<TopicRecordBean.TopicRecordItem>, Observable<? extends TopicRecordBean
                .TopicRecordItem>>() {
            @Override
            public Observable<? extends TopicRecordBean.TopicRecordItem> call(List<TopicRecordBean
                    .TopicRecordItem> list) {
                return Observable.from(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                CancelableSubscriber<TopicRecordBean.TopicRecordItem>() {
            @Override
            public void onStart() {
                super.onStart();
                // Clearing before any item arrives leaves records holding only this load's
                // results.
                MyTopicRecordActivity.this.records.clear();
            }

            @Override
            public void onCompleted() {
                // Runs after the last item; a load whose items are all filtered out reaches
                // showRecords with an empty list and shows the empty view.
                MyTopicRecordActivity.this.showRecords(MyTopicRecordActivity.this.records);
            }

            public void addRecord(TopicRecordBean.TopicRecordItem record) {
                MyTopicRecordActivity.this.records.add(record);
            }

            @Override
            public void onNext(TopicRecordBean.TopicRecordItem record) {
                addRecord(record);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure shows the network error view; items already added to records are not
                // shown.
                MyTopicRecordActivity.this.mChangeFaces.showNetErrorView();
                LogUtil.e(MyTopicRecordActivity.TAG, e);
            }
        });
        // The subscription is handed to the base activity's helper and also kept for cancellation
        // by the next load.
        getOnDestoryCencelHelper().add(subscription);
        this.recordsSubscription = subscription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytopic_record);
        ButterKnife.bind(this);
        initViews();
        // First load, using the default All filter.
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        // Only delegates; each load's subscription was already passed to getOnDestoryCencelHelper
        // in loadRecords.
        super.onDestroy();
    }
}
