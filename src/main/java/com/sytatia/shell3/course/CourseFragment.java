/*
 * Shows the course page: the fragment inflates and binds its layout, builds its injector to get
 * the presenter and navigator, and lets the presenter drive it through the CourseView callbacks.
 * Pull-to-refresh and the state layout's reload both call loadCourseData; the presenter then
 * reports LOADING, CONTENT, EMPTY or NET_ERROR, and on content hands over a CourseInfo that
 * becomes a tabbed pager plus a purchase summary. A last-watch record row, when present, offers a
 * continue button that asks the presenter for the class id and, on success, opens the video page
 * through the navigator.
 */
package com.sytatia.shell3.course;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.oblelio.views.LoadingDialog;
import com.oblelio.views.StateFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.shell_basic.bean.ClassIdBean;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.sytatia.shell3.R;
import com.sytatia.shell3.R2;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

public class CourseFragment extends BaseViewFragment implements CourseContract.CourseView {
    @BindView(R2.id.refresh_layout)
    ESSwipeRefreshLayout mRefreshLayout;
    @BindView(R2.id.state_layout)
    StateFrameLayout mStateLayout;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    @BindView(R2.id.rl_my_course)
    RelativeLayout mRlMyCourse;
    @BindView(R2.id.tv_course)
    TextView tvCourse;
    @BindView(R2.id.rl_record_history)
    RelativeLayout rlRecordHistory;
    @BindView(R2.id.tv_record_title)
    TextView tvRecordTitle;
    @BindView(R2.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R2.id.tv_continue)
    QMUIRoundButton tvContinue;
    /**
     * Filled by injection in onCreatePresenter; package-visible so the members injector can assign
     * it directly.
     */
    @Inject
    CoursePresenter presenter;
    @Inject
    IPageNavigator pageNavigator;
    Unbinder unbinder;
    /**
     * Held only while shown; onShowLoading creates it once and onHideLoading dismisses and clears
     * it, so repeated show calls don't stack dialogs.
     */
    private LoadingDialog loadingDialog;


    /**
     * Sets an empty argument bundle; the fragment reads no arguments.
     */
    public static CourseFragment newInstance() {
        Bundle args = new Bundle();

        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // Injection must run here, before the presenter is returned, because presenter and
        // pageNavigator stay null until injectFragment fills them; the module is given this
        // fragment as the view.
        DaggerCourseComponent.builder()
                .appComponent(appComponent)
                .courseModule(new CourseComponents.CourseFragmentModule(this))
                .build()
                .injectFragment(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_course_fragment, container, false);

        // Binding must come before the listener setup below, which dereferences the bound views;
        // the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An adapter exists only after onRenderView has run once; with one, a pull
                // switches to the first tab and reloads, without one it just stops the spinner.
                if (mViewPager.getAdapter() != null) {
                    mTabLayout.setCurrentTab(0);
                    presenter.loadCourseData();
                } else
                    mRefreshLayout.setRefreshing(false);

            }
        });
        mStateLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View reloadView) {
                presenter.loadCourseData();
            }
        });

        mRefreshLayout.fixScrollEventWithViewPager(mViewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a callback touching them after this would find null.
        unbinder.unbind();
    }

    @Override
    public void onHideLoading() {
        // Nulling the dialog lets the next onShowLoading create a fresh one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @OnClick(R2.id.rl_my_course)
    public void onMRlMyCourseClick() {
        pageNavigator.startMyCourse(requireContext());
    }

    @Override
    public void onRenderView(final CourseInfo courseInfo) {

        // A new adapter is built for each render, replacing the previous pager content.
        final CoursePagerAdapter adapter = new CoursePagerAdapter(pageNavigator, courseInfo);
        // Hides the tab strip whenever the adapter reports zero pages after a data change or
        // invalidation.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTabVisibility();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                updateTabVisibility();
            }

            private void updateTabVisibility() {
                mTabLayout.setVisibility(adapter.getCount() == 0 ? View.GONE : View
                        .VISIBLE);
            }
        });
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // Example: with three entries in getVips the text is the prefix, then a red "3", then the
        // suffix; with a null or empty list it shows the not-purchased text.
        if (CollectionUtils.isNotEmpty(courseInfo.getVips())) {
            SpannableStringBuilder builder = new SpannableStringBuilder("已购买");
            SpannableString countSpan = new SpannableString(String.valueOf(courseInfo.getVips().size
                    ()));
            countSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, countSpan
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(countSpan);
            builder.append("个课程");
            tvCourse.setText(builder);
        } else {
            tvCourse.setText("未购买课程");
        }


    }

    @Override
    public void onSetEmptyMessage(String message) {
        mStateLayout.showViewState(StateFrameLayout.ViewState.EMPTY, message, null);
    }

    @Override
    public void onShowLastRecord(final ICourseDataManager.IVideoRecorderInfo iVideoRecorderInfo) {
        if (iVideoRecorderInfo != null) {
            rlRecordHistory.setVisibility(View.VISIBLE);
            tvRecordTitle.setText(iVideoRecorderInfo.getTitle());
            // Shows position over duration, both given in milliseconds and formatted by
            // formatTimeToMS.
            tvRecordTime.setText(StringUtil.formatTimeToMS(TimeUnit.MILLISECONDS, iVideoRecorderInfo
                    .getCurrentPosition()) + "/" + StringUtil.formatTimeToMS(TimeUnit
                    .MILLISECONDS, iVideoRecorderInfo.getDuration()));
            // The listener is replaced on each call, so the button always continues the latest
            // record.
            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    presenter.loadVideoClass(iVideoRecorderInfo.getChapterId(), iVideoRecorderInfo
                            .getVideoId());
                }
            });
        } else {
            // A null record hides the row; the presenter passes null when the user has no VIP
            // courses.
            rlRecordHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.show(requireContext(), "加载中...");
        }
    }

    @Override
    public void onShowViewStatus(StateFrameLayout.ViewState viewState) {
        // Any settled state such as content, empty or error ends the pull-to-refresh spinner;
        // LOADING leaves it running.
        if (viewState != StateFrameLayout.ViewState.LOADING) {
            mRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showViewState(viewState);
    }

    @Override
    public void onToVideoPage(ClassIdBean classIdBean) {
        if (classIdBean != null) {
            // Navigation takes both ids as strings; chapterId was copied into classes by the
            // presenter.
            pageNavigator.startVideoClass(requireContext(), String.valueOf(classIdBean.classes
                    .classId), String.valueOf(classIdBean.classes.chapterId));
        } else {
            // A null bean is the presenter's failure signal from loadVideoClass.
            ToastUtil.show(requireContext(), "打开课程页面失败");
        }
    }
}
