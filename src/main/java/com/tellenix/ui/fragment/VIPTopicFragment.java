/*
 * Shows one chapter's exams as an expandable list, with each exam's tests as children, and routes
 * a tap on a test according to its access role: open it in exam mode, offer a purchase, or offer a
 * share-to-unlock dialog. onCreateView reads the PageSet, and initDataInBackground uses it to pick
 * the chapter and fill each test with its question count and the current user's saved progress.
 * onPostInitData hands the new list to the adapter, sets the title and can jump to a given group
 * and child. A local broadcast triggers a background reload, while permission changes and onResume
 * only redraw the rows with the data already loaded.
 */
package com.tellenix.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.Test;
import com.tellenix.business.SectionBusiness;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IUserPermissionManager;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.PageSet;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.adapter.VIPTopicAdapter;
import com.tellenix.ui.fragment.base.ExpendableListViewFragment;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VIPTopicFragment extends ExpendableListViewFragment implements ExpandableListView.OnChildClickListener {

    public static final String TAG = "VIPTopicFragment";

    /**
     * The point is optional: x is the group and y is the child to reveal after loading, and null
     * skips that jump.
     */
    public static VIPTopicFragment newInstance(PageSet pageSet, Point point) {
        Bundle args = new Bundle();
        VIPTopicFragment fragment = new VIPTopicFragment();
        args.putSerializable("page_set", pageSet);
        args.putParcelable("DATA2", point);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built during the background load and applied as the activity title in onPostInitData.
     */
    private String mSubTitle;
    /**
     * Replaced with a new list on each successful load rather than changed in place.
     */
    private List<Exam> mData = new ArrayList<>();
    private PageSet mPageSet;
    /**
     * Created and registered in onViewCreated, and unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver;
    private Point mPoint;

    @Override
    public BaseExpandableListAdapter setAdapter() {
        return new VIPTopicAdapter(mData);
    }

    @Override
    public Object initDataInBackground() {
        // The count comes from the database for this page set's value, so a count of 120 gives the
        // title "（共120题）".
        mSubTitle = "（共" + DBAdapter.getTestNumByMainTestItem(getActivity(), mPageSet.getValue()) + "题）";

        try {
            // The chapter is chosen by the enum's ordinal, so the order of PageSet constants must
            // match the order of the chapters list. A bad index or cast lands in the catch below,
            // which leaves mData unchanged.
            Chapter chapterInfo = (Chapter) SectionBusiness.getInstance(getActivity()).getChapters().get(mPageSet.ordinal());
            if (chapterInfo != null) {
                final List<Exam> exams = chapterInfo.getExams();
                for (Exam exam : exams) {
                    for (Test test : exam.getTests()) {
                        test.setTotal(DBAdapter.getTestCount(getActivity(), test.getId()));
                        // Progress is looked up by the current username, the EXAM type and the
                        // test id as a string, so each user sees only their own records.
                        final String userName = UserInfoManager.getInstance(requireContext()).getUserInfo().getUsername();
                        test.setDoTopicInfo(DatabaseHelper.getInstance(requireContext()).getDoTopicInfoStore().queryDoTopicInfo(userName,
                                DoTopicInfoSerializeType.EXAM, String.valueOf(test.getId())));
                    }
                }

                // A new list is built here and handed to the adapter in onPostInitData, so the
                // list the adapter reads is never changed off the UI thread. If the chapter is
                // null or anything above throws, the previous contents stay.
                mData = new ArrayList<>(exams);
            }
        } catch (Exception e) {
            // Every failure in the load is reduced to a log entry and a toast, and the previous
            // list is still returned.
            LogUtil.e(this.getClass(), e);
            ToastUtil2.show("ChapterInfo解析错误");
        }

        return mData;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment handles child clicks itself, and the transparent drawable with zero height
        // removes the separators between rows.
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setBackgroundResource(R.color.GrayBackground);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The AppComponent is fetched from the application context by its class name, and
        // Validate.notNull throws if it is absent, so attaching fails early.
        final AppComponent appComponent = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());
        Validate.notNull(appComponent);

        // Each permission change redraws the list on the main thread so the role shown on each row
        // can change. The subscription is registered with getCancelHelper for cancellation.
        final Subscription subscribe = appComponent.getAppInfoBridge()
                .observeUserPermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserPermissionManager.IUserPermission>() {
                    @Override
                    public void call(IUserPermissionManager.IUserPermission permission) {
                        // An emission can arrive before the adapter exists, so the null check
                        // avoids redrawing nothing.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        getCancelHelper().add(subscribe);
    }

    @Override
    public CharSequence setErrorMsg() {
        return "题目正在更新中";
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The role is read from the tag on the row's tb_right view. Without a tag the method
        // returns false and the list applies its default click handling.
        Object tag = v.findViewById(R.id.tb_right).getTag();
        if (tag != null) {
            final TopicRole topicRole = (TopicRole) tag;
            switch (topicRole.getTopicRoleType()) {
                // These three roles open the test straight away, passing the exam's name along
                // with the test's id and name.
                case Free:
                case Taste:
                case VIP:
                    Test test = (Test) mAdapter.getChild(groupPosition, childPosition);
                    final Exam exam = (Exam) mAdapter.getGroup(groupPosition);
                    ExamModePerformer.start(requireContext(), test.getId(), test.getName(), exam.getName());
                    return true;
                // Default and Pay show a purchase prompt, and its positive button opens
                // TopicPayActivity.
                case Default:
                case Pay:
                    new AlertDialog.Builder(requireContext())
                            .setMessage("购买VIP，更多精选题目，即可拥有，提分尽在指尖！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final Context context = VIPTopicFragment.this.getContext();
                                    TopicPayActivity.start(context);
                                }
                            })
                            .show();
                    return true;

                // String.valueOf keeps MessageFormat from grouping digits, so a count of 1000
                // prints as "1000" and not "1,000". A count of 3 with message X reads
                // "分享到3个X，解锁本套试题".
                case Share:
                    final String productName = topicRole.getMessage();
                    final int topicSetId = topicRole.getTopicSetId();
                    final int requireShareCount = topicRole.getRequireShareCount();
                    new AlertDialog.Builder(requireContext())
                            .setTitle("分享解锁")
                            .setMessage(MessageFormat.format("分享到{0}个{1}，解锁本套试题", String.valueOf(requireShareCount), productName))
                            .setNegativeButton("取消", null)
                            .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The share step is delegated to FreeTopicFragment.share with
                                    // the same product name, role and set id used to build the
                                    // dialog.
                                    FreeTopicFragment.share(VIPTopicFragment.this.getActivity(), productName, topicRole, topicSetId);
                                }
                            })
                            .show();
                    return true;
                // Any other role uses up the click without doing anything.
                default:
                    return true;
            }
        }
        return false;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        mPageSet = (PageSet) getArguments().getSerializable("page_set");
        mPoint = getArguments().getParcelable("DATA2");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        // This pairs with the registration in onViewCreated, so each view lifetime holds exactly
        // one registration.
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void onPostInitData() {
        // The new list is passed to the adapter before the base class's post-load handling runs.
        if (mAdapter instanceof VIPTopicAdapter) {
            ((VIPTopicAdapter) mAdapter).setData(mData);
        }
        super.onPostInitData();


        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(mSubTitle);
        }

        // The 600 ms delay gives the list time to lay out before the group is expanded and the
        // child selected. An out-of-range position is logged instead of crashing.
        if (null != mPoint) {
            mExpandableListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        mExpandableListView.expandGroup(mPoint.x);
                        mExpandableListView.setSelectedChild(mPoint.x, mPoint.y, true);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }, 600);
        }
    }

    @Override
    public void onResume() {
        // Redraws the rows with the data already held but does not reload; a reload happens only
        // through the broadcast.
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any "topic_page_destroy" broadcast reruns the background load, so counts and progress
        // are queried again.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VIPTopicFragment.this.refreshDataInBackground();
            }
        };
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.registerReceiver(receiver, new IntentFilter("topic_page_destroy"));
    }
}
