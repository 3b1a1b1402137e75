/*
 * Shows a vertical list of teachers, together with a base URL, both passed in through the
 * arguments. newInstance stores them in the bundle. onCreateView then binds the list view, reads
 * them back in initData and builds the adapter in initView, in that order.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.bean.VideoDetail;
import com.tellenix.ui.adapter.TeacherAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class TeacherIntroduceFragment extends BaseFragment {

    @BindView(R.id.rcv_bottom)
    RecyclerView mRcvBottom;
    private ArrayList<VideoDetail.Teacher> mTeachers;
    private Unbinder unBinder;
    private TeacherAdapter mAdapter;
    private String mBaseUrl;

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The list sits under the Teacher class's simple name, the same key newInstance
            // writes; without arguments both fields stay null and the adapter receives nulls.
            mTeachers = (ArrayList<VideoDetail.Teacher>) arguments
                    .getSerializable(VideoDetail.Teacher.class.getSimpleName());
            mBaseUrl = arguments.getString("baseUrl");
        }
    }


    private void initView() {
        // Must follow initData so the adapter gets the argument values.
        mAdapter = new TeacherAdapter(mBaseUrl, mTeachers);
        mRcvBottom.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mRcvBottom.setAdapter(mAdapter);
    }

    public static TeacherIntroduceFragment newInstance(String baseUrl, ArrayList<VideoDetail.Teacher> list) {

        Bundle args = new Bundle();
        args.putSerializable(VideoDetail.Teacher.class.getSimpleName(), list);
        args.putString("baseUrl", baseUrl);
        TeacherIntroduceFragment fragment = new TeacherIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.log("onCreateView", "执行了" + getClass().getName());
        // Inflated without a parent, so the layout root's layout parameters are not applied
        // against a container.
        View inflate = inflater.inflate(R.layout.fragment_teacher, null);
        unBinder = ButterKnife.bind(this, inflate);
        initData();
        initView();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the parent; the fragment does nothing of its own on visibility
        // changes.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
