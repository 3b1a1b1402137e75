/*
 * Shows the course's videos as a two-pane picker: the left list holds categories and the right
 * list holds the chapters of the selected category. It reads the CourseGuideViewModel shared at
 * activity scope, taken in onAttach, and refills both lists whenever guideData changes. Tapping a
 * category swaps in its chapters. Tapping a chapter that allows audition and has videos reports
 * its left and right positions to selectChapter, which publishes that chapter on chapterData for
 * the player. onCreateView must bind the views before initView, which needs them and the view
 * lifecycle owner.
 */
package com.tellenix.page.videoguide;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.page.videoguide.a.AuditionLeftAdapter;
import com.tellenix.page.videoguide.a.AuditionRightAdapter;
import com.sytatia.escode.R;

import org.apache.commons.collections4.CollectionUtils;

import java.util.List;

public class CourseGuideVideoListFragment extends Fragment {
    private CourseShoppingGuideBean mCourseShoppingGuideBean;
    Unbinder unbinder;
    @BindView(R.id.left_recyclerView) RecyclerView mLeftRecyclerView;
    @BindView(R.id.right_recyclerView) RecyclerView mRightRecyclerView;
    @BindView(R.id.tv_empty) TextView mTvEmpty;
    @BindView(R.id.ll_layout) LinearLayout mLlLayout;
    /**
     * Position of the selected category. It is reset to 0 on each new guideData and paired with a
     * chapter position when calling selectChapter.
     */
    private int currentLeftIndex;
    private CourseGuideViewModel courseGuideViewModel;

    /**
     * Replaced with fresh instances in onDestroyView, so each created view gets adapters bound
     * only to its own RecyclerViews.
     */
    private AuditionLeftAdapter leftAdapter = new AuditionLeftAdapter();
    private AuditionRightAdapter rightAdapter = new AuditionRightAdapter();

    private void initView() {
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        leftAdapter.bindToRecyclerView(mLeftRecyclerView);

        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        rightAdapter.bindToRecyclerView(mRightRecyclerView);
        // Shown by the right adapter whenever the selected category yields no chapters.
        rightAdapter.setEmptyView(R.layout.item_audition_right_empty);

        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The index must be stored before any chapter in the new list is tapped. The old
                // right selection is cleared because its position would point into the previous
                // category's list.
                currentLeftIndex = position;
                leftAdapter.selectPosition(position);
                rightAdapter.clearSelection();
                List<CourseShoppingGuideBean.VideoCategory.ChaptersBean> list = mCourseShoppingGuideBean.getRightListFromLeft(((CourseShoppingGuideBean.VideoCategory) leftAdapter.getData().get(position)).getParentId());
                rightAdapter.setNewData(list);
            }
        });

        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseShoppingGuideBean.VideoCategory.ChaptersBean bean = (CourseShoppingGuideBean.VideoCategory.ChaptersBean) rightAdapter.getData().get(position);
                // Chapters that markAuditionChapters did not mark as isAudition ignore taps
                // entirely.
                if (bean.isAudition) {
                    if (CollectionUtils.isNotEmpty(bean.getVideos())) {
                        rightAdapter.selectPosition(position);
                        // selectChapter looks up
                        // getVideos().get(currentLeftIndex).getChapters().get(position), so this
                        // position must match that category's chapter order.
                        courseGuideViewModel.selectChapter(true, currentLeftIndex, position);

                    } else {
                        ToastUtil.show(requireContext(), "课程正在更新中");
                    }
                }
            }
        });

        // Observed with the view lifecycle owner, so the observer is dropped when the view is
        // destroyed and added again on the next onCreateView, where LiveData delivers the latest
        // guide again to refill the lists.
        courseGuideViewModel.guideData.observe(getViewLifecycleOwner(), new Observer<CourseShoppingGuideBean>() {

            @Override
            public void onChanged(@Nullable CourseShoppingGuideBean bean) {

                CourseGuideVideoListFragment.this.mCourseShoppingGuideBean = bean;

                if (CollectionUtils.isEmpty(mCourseShoppingGuideBean.getVideos())) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mLlLayout.setVisibility(View.GONE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                    mLlLayout.setVisibility(View.VISIBLE);
                    leftAdapter.setNewData(mCourseShoppingGuideBean.getVideos());
                    // Each new guide resets the picker to the first category. For example, a guide
                    // arriving while the third category is selected comes back showing the first
                    // category and its chapters.
                    currentLeftIndex = 0;
                    leftAdapter.selectPosition(0);
                    rightAdapter.setNewData(mCourseShoppingGuideBean.getRightListFromLeft(
                            ((CourseShoppingGuideBean.VideoCategory) leftAdapter.getData().get(0)).getParentId()));

                }

            }
        });

    }

    public static CourseGuideVideoListFragment newInstance() {

        Bundle bundle = new Bundle();

        CourseGuideVideoListFragment fragment = new CourseGuideVideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        courseGuideViewModel = ViewModelProviders.of(requireActivity()).get(CourseGuideViewModel.class);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_guide_video_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        leftAdapter = new AuditionLeftAdapter();
        rightAdapter = new AuditionRightAdapter();
    }
}
