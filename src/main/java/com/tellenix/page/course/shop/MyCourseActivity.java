/*
 * Shows the user's purchased courses, with classes in a list on the left and the selected class's
 * chapters on the right. loadCourses reads the last video record, fetches the courses through
 * MyCourseRepository and marks played chapters from the local video database. It then switches to
 * the main thread, where it stores the result and shows the courses, an empty state or an error
 * state. markPlayedChapters sets the selected class and chapter indices, and updateRightList
 * scrolls to and selects them. A change in the video records reloads from the cache, and all added
 * subscriptions are cancelled in onDestroy.
 */
package com.tellenix.page.course.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.mycourse.MyCourseBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.MobileUserApiService;
import com.tellenix.page.course.shop.adapter.MyCourseLeftAdapter;
import com.tellenix.page.course.shop.adapter.MyCourseRightAdapter;
import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.sytatia.escode.R;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Other pages can open this screen through the router path /course/my.
 */
@Route(path = "/course/my",extras = 1,name = "我的课程")
public class MyCourseActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.state_layout)
    StateFrameLayout mStateLayout;
    @BindView(R.id.left_recyclerView)
    RecyclerView mLeftRecyclerView;
    @BindView(R.id.right_recyclerView)
    RecyclerView mRightRecyclerView;
    @BindView(R.id.rl_tips)
    RelativeLayout mRlTips;
    IPageNavigator pageNavigator;
    @BindView(R.id.tv_tip_msg)
    TextView tvTipMsg;
    IAppInfoBridge appInfoBridge;
    @BindView(R.id.rl_course_download)
    RelativeLayout mRlCourseDownload;
    @BindView(R.id.rl_order_details)
    RelativeLayout mRlOrderDetails;

    /**
     * Holds every subscription passed through addSubscription, so onDestroy can cancel them
     * together.
     */
    SubscriptionList subscriptions = new SubscriptionList();
    final MyCourseLeftAdapter classAdapter = new MyCourseLeftAdapter();
    final MyCourseRightAdapter chapterAdapter = new MyCourseRightAdapter();
    /**
     * These are indices into the data of classAdapter and chapterAdapter. They are reset to 0 on
     * each load and moved to the last-watched chapter by markPlayedChapters.
     */
    private int selectedClassIndex;
    private int selectedChapterIndex;
    /**
     * Assigned in onNext before onCompleted reads it. The click handlers also read it, so a load
     * must have delivered a course before a class is tapped.
     */
    private MyCourseBean myCourse;
    /**
     * Written inside the flatMap in loadCourses, before the fetch starts, and read by
     * markPlayedChapters to find the chapter holding the last-played video.
     */
    private ICourseDataManager.IVideoRecorderInfo videoRecorderInfo;

    MyCourseRepository courseRepository;

    private Subscription addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
        return subscription;
    }

    /**
     * classAdapter must already hold data, because the class at selectedClassIndex is read
     * directly.
     */
    private void updateRightList() {
        /*记录选择的班级和章节*/
        mLeftRecyclerView.scrollToPosition(selectedClassIndex);
        mRightRecyclerView.scrollToPosition(selectedChapterIndex);

        MyCourseBean.ClassBean classBean = classAdapter.getData().get(selectedClassIndex);

        // A class whose status is false hides the chapters and shows the tip, using the class's
        // msg or the default text when msg is empty; tapping the tip opens the service dialog.
        if (classBean.status) {
            mRightRecyclerView.setVisibility(View.VISIBLE);
            mRlTips.setVisibility(View.GONE);
            classAdapter.selectItem(selectedClassIndex);
            chapterAdapter.selectItem(selectedChapterIndex);
        }else{
            mRightRecyclerView.setVisibility(View.GONE);
            mRlTips.setVisibility(View.VISIBLE);
            tvTipMsg.setText(TextUtils.isEmpty(classBean.msg)?"课程过期或已被停用，如有疑问请联系客服":classBean.msg);
        }
    }

    private void showCourses(MyCourseBean myCourse) {
        mStateLayout.showViewState(StateFrameLayout.ViewState.CONTENT);
        classAdapter.setNewData(myCourse.classes);
        // Chapters come from the class at selectedClassIndex; for example, the index is 2 when
        // markPlayedChapters found the last video in the third class.
        chapterAdapter.setNewData(this.myCourse.getRightListFromLeft(this.myCourse.classes.get(selectedClassIndex).classId));
        updateRightList();
    }

    /**
     * With useCache true, the repository's cached object is reused if it has one; false always
     * calls the API. The indices are reset first, so the selection defaults to the first class and
     * chapter unless a played video is found.
     */
    private void loadCourses(final boolean useCache) {
        mStateLayout.showViewState(StateFrameLayout.ViewState.LOADING);
        selectedClassIndex = 0;
        selectedChapterIndex = 0;
        // The record query comes first because videoRecorderInfo must be set before
        // markPlayedChapters runs in doOnNext.
        addSubscription(appInfoBridge.queryLastVideoRecordInfo().observeOn(Schedulers.io())
                .flatMap(new Func1<ICourseDataManager.IVideoRecorderInfo, Observable<MyCourseBean>>() {
                    @Override
                    public Observable<MyCourseBean> call(ICourseDataManager.IVideoRecorderInfo record) {
                        MyCourseActivity.this.videoRecorderInfo = record;
                        return courseRepository.getCourses(useCache,appInfoBridge.getProductInfo().getProductType(),appInfoBridge.getUserInfo().getUsername());
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<MyCourseBean>() {
                    @Override
                    public void call(MyCourseBean myCourse) {
                        markPlayedChapters(myCourse);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCourseBean>() {
                    @Override
                    public void onCompleted() {
                        // Content is shown only for a non-empty class list with code "200"; any
                        // other result shows the empty state with the no-purchase text.
                        if (!CollectionUtils.isEmpty(myCourse.classes) && myCourse.code.equals("200")) {
                            showCourses(myCourse);
                        } else {
                            mStateLayout.showViewState(StateFrameLayout.ViewState.EMPTY, "您还没有购买任何课程", null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in any step (the record query, the fetch or the marking) ends
                        // here, and the error state's reload calls loadCourses(false).
                        mStateLayout.showViewState(StateFrameLayout.ViewState.NET_ERROR);
                    }

                    @Override
                    public void onNext(MyCourseBean myCourseBean) {
                        MyCourseActivity.this.myCourse = myCourseBean;
                    }
                }));
    }

    private void initViews() {

        mToolBar.inflateMenu(R.menu.course_menu_download);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                pageNavigator.start_videoDownloaded(MyCourseActivity.this);
                return true;
            }
        });


        /**
         * 观察到视频记录发生变化
         */
        addSubscription(appInfoBridge.obVideoRecorderUnitChange().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection<String>>() {
                    @Override
                    public void call(Collection<String> videoIds) {
                        // Empty change sets are ignored. Otherwise the courses reload from the
                        // cache, so the cached courses are marked again against the new record
                        // without another API call.
                        if (CollectionUtils.isNotEmpty(videoIds)) {
                            System.out.println("$id 视频播放记录发生了变化".replace("$id", org.apache.commons.lang3.StringUtils.join(videoIds, ",")));
                            loadCourses(true);
                        }
                    }
                }));

        mStateLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View retryView) {
                loadCourses(false);
            }
        });

        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        classAdapter.bindToRecyclerView(mLeftRecyclerView);
        chapterAdapter.bindToRecyclerView(mRightRecyclerView);

        // Unlike updateRightList, a tap clears the chapter selection and swaps in the tapped
        // class's chapters. A disabled class only hides the current chapter list behind the tip.
        classAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                MyCourseBean.ClassBean classBean = classAdapter.getData().get(position);

                if (classBean.status) {
                    mRightRecyclerView.setVisibility(View.VISIBLE);
                    mRlTips.setVisibility(View.GONE);
                    classAdapter.selectItem(position);
                    chapterAdapter.clearSelection();
                    chapterAdapter.setNewData(myCourse.getRightListFromLeft(myCourse.classes.get(position).classId));
                } else {
                    mRightRecyclerView.setVisibility(View.GONE);
                    mRlTips.setVisibility(View.VISIBLE);
                    tvTipMsg.setText(TextUtils.isEmpty(classBean.msg) ? "课程过期或已被停用，如有疑问请联系客服" : classBean.msg);
                }
            }
        });
        chapterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The chapter's classId was copied in by markPlayedChapters, so this call depends
                // on that pass having run for the loaded courses.
                MyCourseBean.ClassBean.ChaptersBean chaptersBean = chapterAdapter.getData().get(position);
                VideoClassActivity.start(MyCourseActivity.this, String.valueOf(chaptersBean.classId), String.valueOf(chaptersBean.chapterId));
                chapterAdapter.selectItem(position);
            }
        });
    }

    /**
     * 标注最后观看,根据recorde记录中的最后一个视频id来判断每个章节中那些视频播放过。最后一个视频播放哪个章节最后打开
     */
    private void markPlayedChapters(MyCourseBean myCourse) {
        // This uses the same guard as onCompleted, so nothing is marked for a result that will not
        // be shown.
        if (!CollectionUtils.isEmpty(myCourse.classes) && myCourse.code.equals("200")) {
            List<MyCourseBean.ClassBean.ChaptersBean> chapters;
            for (int i = 0; myCourse.classes != null && i < myCourse.classes.size(); i++) {
                chapters = myCourse.classes.get(i).chapters;
                for (int j = 0; chapters != null && j < chapters.size(); j++) {
                    MyCourseBean.ClassBean.ChaptersBean chaptersBean = myCourse.classes.get(i).chapters.get(j);
                    // The parent class id is copied down so a chapter click can open
                    // VideoClassActivity without looking up its class.
                    chaptersBean.classId = myCourse.classes.get(i).classId;
                    chaptersBean.isLast = false;
                    chaptersBean.currentRecordIndex = 0;
                    // One database query per chapter for the last video played in it; a null
                    // result leaves currentRecordIndex at 0 and skips the video scan.
                    VideoPlayInfoBean videoplayInfo = chaptersBean.videoPlayInfoBean = VideoDBManager.getInstance(this).queryLastVideoPalyInfoByChapterId(String.valueOf(chaptersBean.chapterId));
                    // 取到章节记录

                    if (chaptersBean.videoPlayInfoBean != null) {
                        List<MyCourseBean.ClassBean.ChaptersBean.VideosBean> videos = chaptersBean.videos;
                        for (int k = 0; videos != null && k < videos.size(); k++) {
                            // currentRecordIndex is 1-based: a match at k = 2 stores 3, and 0
                            // means no match. If the id appears twice, the later position wins.
                            if (videoplayInfo.getVideoId().equals(chaptersBean.videos.get(k).polyvId)) {
                                // 记录最后播放的一个视频
                                chaptersBean.currentRecordIndex = k + 1;
                            }

                            // The global last record is checked only in chapters that have their
                            // own local record. If it matches in several chapters, the last one in
                            // loop order becomes the selection.
                            if (videoRecorderInfo != null && videoRecorderInfo.getVideoId().equals(chaptersBean.videos.get(k).polyvId)) {
                                selectedClassIndex = i;
                                selectedChapterIndex = j;
                                chaptersBean.isLast = true;  //标记为最后播放视频
                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Views are bound and the bridge and repository are set before initViews subscribes and
     * loadCourses starts, because both depend on them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        pageNavigator = AppComponent.obtain(this).getPageNavigator();
        appInfoBridge = AppComponent.obtain(this).getAppInfoBridge();
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.courseRepository = new MyCourseRepository(ApiClient.getMobileUserApiService());
        initViews();

        loadCourses(false);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running load and the record-change observer, so their callbacks do not reach
        // the views of a destroyed activity.
        subscriptions.unsubscribe();
    }

    // 下载中心
    @OnClick(R.id.rl_course_download)
    public void onMRlCourseDownloadClick() {
        pageNavigator.start_videoDownloaded(this);
    }

    // 订单详情
    @OnClick(R.id.rl_order_details)
    public void onMRlOrderDetailsClick() {
        pageNavigator.startBookOrder(this);
    }

    @OnClick(R.id.rl_tips)
    public void onRlTipsClick() {
        ChatWithServiceDialog.newInstance().show(getSupportFragmentManager());
    }


    /**
     * Holds the latest API result in memory for this activity instance only. The cache is empty
     * until the first successful fetch, so useCache true falls back to the API until then.
     */
    static class MyCourseRepository {
        final MobileUserApiService api;

        MyCourseRepository(MobileUserApiService api) {
            this.api = api;
        }

        /**
         * It is volatile because it is written and read on background threads from separate loads.
         */
        private volatile MyCourseBean cachedCourse;

        public Observable<MyCourseBean> getCourses(boolean useCache,String productType,String username) {
            // The cached object is the same instance that markPlayedChapters already changed, so
            // its earlier marks are cleared there before new ones are set.
            return (useCache && cachedCourse != null)? Observable.just(cachedCourse) : api.getMyCourses(productType,username).doOnNext(new Action1<MyCourseBean>() {
                @Override
                public void call(MyCourseBean myCourseBean) {
                    // Only emitted results are cached; an error leaves the previous value in
                    // place.
                    cachedCourse = myCourseBean;
                }
            });
        }
    }

}
