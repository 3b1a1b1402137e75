/*
 * Lists the teachers handed in through newInstance in a vertical RecyclerView. The teacher list
 * and base URL travel in the fragment arguments under "DATA1" and "DATA2". onCreateView binds the
 * views and reads the arguments, and onViewCreated, which runs afterwards, builds the
 * TeacherAdapter from them.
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

import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.ui.adapter.TeacherAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class CourseShoppingTeacherIntroduceFragment extends BaseFragment {

  @BindView(R.id.rcv_bottom) RecyclerView mRcvBottom;
  private Unbinder unBinder;

    private  ArrayList<CourseShoppingGuideBean.Teacher> mTeachers;
    private TeacherAdapter mAdapter;




    private void initData() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            // If the arguments are missing, mTeachers and mBaseUrl stay null, and initView passes
            // those nulls to the adapter.
            mTeachers=(ArrayList<CourseShoppingGuideBean.Teacher>) bundle.getSerializable("DATA1");
            mBaseUrl=bundle.getString("DATA2");
        }
    }

  private String mBaseUrl;

  private void  initView()
  {
      // Built in onViewCreated, after initData has filled both fields in onCreateView.
      mAdapter=new TeacherAdapter(mBaseUrl,mTeachers);
      // mActivity comes from BaseFragment.
      mRcvBottom.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
      mRcvBottom.setAdapter(mAdapter);
  }


  public static CourseShoppingTeacherIntroduceFragment newInstance(String mBaseUrl, ArrayList<CourseShoppingGuideBean.Teacher> teachers) {
      Bundle bundle=new Bundle();
      // Stored as Serializable, so initData casts it back to an ArrayList of teachers.
      bundle.putSerializable("DATA1",teachers);
      bundle.putString("DATA2",mBaseUrl);
      CourseShoppingTeacherIntroduceFragment fragment=new CourseShoppingTeacherIntroduceFragment();
      fragment.setArguments(bundle);
      return fragment;
  }


  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_teacher, container, false);
    unBinder = ButterKnife.bind(this, view);
    initData();
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unBinder is always set in onCreateView, which runs before this method.
    unBinder.unbind();
  }


  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
      initView();
  }


}
