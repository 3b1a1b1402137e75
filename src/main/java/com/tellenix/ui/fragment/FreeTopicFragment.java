/*
 * Lists the free-topic chapter's sections as expandable groups, with each section's question sets
 * as children. Data is built in initDataInBackground and handed to the adapter in onPostInitData.
 * getSections fills each item with its question count and the user's practice record. A child tap
 * either opens the practice page or, for share-locked sets, asks the user to follow a WeChat
 * account or to share. Flags set there make onResume redraw or reload the list, and a local
 * broadcast reloads it too. An optional Point from the arguments picks a group and child to expand
 * and select once data is shown.
 */
package com.tellenix.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.sharesdk.framework.Platform;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.SectionBusiness;
import com.tellenix.business.topic.topicModePerformers.PracticeModePerformer;
import com.tellenix.db.DBAdapter;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.adapter.TopicGroupAdapter;
import com.tellenix.ui.fragment.base.ExpendableListViewFragment;
import com.tellenix.ui.viewholder.FreeTopicParentViewHolder;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.WeChatLauncher;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeTopicFragment extends ExpendableListViewFragment
        implements ExpandableListView.OnChildClickListener {

    public static final String TAG = "FreeTopicFragment";

    /**
     * The list the TopicGroupAdapter reads; setAdapter builds the adapter from the initial empty
     * list, and each load replaces this field and passes the new list to the adapter through
     * setData.
     */
    private List<UnitTopicBean> mData = new ArrayList<>();
    /**
     * Window title holding the total question count for FREE_TOPIC; built during loading and
     * applied to the activity in onPostInitData.
     */
    private String mSubTitle;

    /**
     * Fills the chapter's TKItem objects in place, running one count query and one practice-record
     * query per item. Returns null when no chapter sits at that position, which callers must
     * handle.
     */
    public static List<UnitTopicBean> getSections(Context context, String loginName) {
        List<UnitTopicBean> sections = null;
        // The chapter is picked by the enum's ordinal, not its value, so reordering PageSet
        // constants changes which chapter loads here.
        Chapter chapter = (Chapter) SectionBusiness.getInstance(context.getApplicationContext()).getChapters().get(PageSet.FREE_TOPIC.ordinal());
        if (chapter != null) {
            sections = chapter.getSections();
            for (UnitTopicBean sectionBean : sections) {
                List<TKItem> items = sectionBean.getItems();
                for (TKItem tkItem : items) {
                    //为每个条目设置该试题的拥有题数
                    tkItem.setTotal(DBAdapter.getTestCount(context, tkItem.getId()));
                    // 为每个条目设置对应试题的做题情况
                    tkItem.setDoTopicInfo(com.tellenix.db.DatabaseHelper.getInstance(context).
                            getDoTopicInfoStore().queryDoTopicInfo(loginName,
                            DoTopicInfoSerializeType.PRACTICE,
                            String.valueOf(tkItem.getId())));
                }
            }
        }

        return sections;
    }

    /**
     * Set when a child opens the practice page; onResume then reloads once so counts and practice
     * records reflect that session, and clears it.
     */
    private boolean mHasClickItem = false;
    // 是否有分享经历
    private boolean shareFlag;


    /**
     * x is the group index and y the child index within it; null means nothing is expanded or
     * selected after loading.
     */
    private Point mPoint;


    @Override
    public Object initDataInBackground() {

        // Uses FREE_TOPIC's value for the count query, while getSections uses its ordinal to pick
        // the chapter.
        mSubTitle = "（共" + DBAdapter.getTestNumByMainTestItem(requireContext(), PageSet.FREE_TOPIC.getValue()) + "题）";
        try {
            // A new list is built here and handed to the adapter in onPostInitData, so the list
            // the adapter reads is never changed off the UI thread. A null section list makes
            // addAll throw, which leaves mData empty and shows the toast.
            mData = new ArrayList<>();
            mData.addAll(getSections(requireContext(), UserInfoManager.getInstance().getLoginName()));
        } catch (Exception e) {
            LogUtil.error(getClass(), e);
            ToastUtil2.show("ChapterInfo解析错误");
        }
        // The same list object that onPostInitData passes to the adapter.
        return mData;
    }

    /**
     * onCreateView reads the arguments without a null check, so the fragment has to be created
     * through this method; a null point is stored as is and turns off auto-selection.
     */
    public static FreeTopicFragment newInstance(Point point) {
        Bundle args = new Bundle();
        FreeTopicFragment f = new FreeTopicFragment();
        args.putParcelable("DATA2", point);
        f.setArguments(args);
        return f;
    }

    /**
     * Runs after the base class has set up mExpandableListView; removes both group and child
     * dividers before the list is styled.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setChildDivider(new ColorDrawable(0));
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setBackgroundResource(R.color.GrayBackground);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // Returning false leaves expanding and collapsing to the list's default handling.
                return false;
            }
        });
    }

    /**
     * The row's role comes from the tag on its tb_right view; with no tag the click is not
     * consumed, otherwise it returns true even for roles the switch ignores.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        TKItem child = (TKItem) mAdapter.getChild(groupPosition, childPosition);

        View rightView = v.findViewById(R.id.tb_right);
        TopicRole topicRoleType = (TopicRole) rightView.getTag();
        if (null == topicRoleType) {
            return false;
        }
        // Every role listed here except Share opens the practice page; there is no default branch,
        // so other roles do nothing but still consume the click.
        switch (topicRoleType.getTopicRoleType()) {
            case Pay:
            case Taste:
            case Free:
            case Default:
            case VIP:
                //进入答题页面
                mHasClickItem = true;
                UnitTopicBean group = (UnitTopicBean) mAdapter.getGroup(groupPosition);
                // Passes the set's id and name and the section's name to the practice page.
                PracticeModePerformer.startTopicPage(requireContext(),
                        child.getId(),
                        child.getName(),
                        group.getName());
                break;
            case Share:
                //进行分享操作
                shareFlag = true;
                // In the WeChat branch the account name is copied to the clipboard, and the
                // positive button launches WeChat, counts one share for the set and uploads it as
                // soon as it is pressed.
                if (FreeTopicParentViewHolder.ShareLockChecker.needFollowWeChat(requireContext())) {

                    ClipboardManager cmb = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, "示例课堂"));


                    final int topicSetId = topicRoleType.getTopicSetId();
                    new AlertDialog.Builder(mActivity)
                            .setMessage("关注微信公众号:《示例课堂》,解锁本套试题。\n已复制到剪切板,请打开微信查找公众号")
                            .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WeChatLauncher.launch(requireContext());
                                    TopicRoleType.plusShareCount(requireContext(), String.valueOf(topicSetId));
                                    NetRequestManager.uploadWithDialog(requireContext(), String.valueOf(topicSetId));
                                }
                            }).setNegativeButton(android.R.string.cancel, null)
                            .show();

                } else {
                    final String topicSetName = topicRoleType.getMessage();
                    final int topicSetId = topicRoleType.getTopicSetId();
                    final int requireShareCount = topicRoleType.getRequireShareCount();

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The share count and set name fill {0} and {1}; passing the count as a string
                    // stops MessageFormat grouping digits, so 1000 shows as 1000 rather than
                    // 1,000.
                    builder.setTitle("分享解锁")
                            .setMessage(MessageFormat.format("分享到{0}个{1}，解锁本套试题", String.valueOf(requireShareCount), topicSetName))
                            .setNegativeButton("取消", null)
                            .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // getActivity is read at click time; share returns without
                                    // doing anything if it is null or the set name is empty.
                                    share(getActivity(), topicSetName, topicRoleType, topicSetId);
                                }
                            })
                            .show();
                }
                break;
        }

        return true;
    }

    /**
     * Registers a listener under a key built from the set id, then starts the share with that same
     * key so callbacks reach it. Success adds one to the local share count and uploads it;
     * success, error and cancel each remove the listener.
     */
    public static void share(final FragmentActivity activity, String topicSetName, TopicRole topicRole, final int topicSetId) {
        if (null == activity || TextUtils.isEmpty(topicSetName)) {
            return;
        }


        final String shareUrl = ApiUrls.buildShareUrl(topicRole.getShareUrl());
        LogUtil.debug("shareChapter", "FreeTopicFragment.share" + topicSetId);
        // For set id 12 the key is "shareChapter:12".
        final String shareKey = "shareChapter:" + topicSetId;
        final ShareHelper shareHelper = ShareHelper.getInstance((Context) activity);
        shareHelper.addShareListener(shareKey, new ShareHelper.ShareListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //分享的数量+1
                TopicRoleType.plusShareCount(activity, String.valueOf(topicSetId));
                //分享成功后，记录上传服务器
                NetRequestManager.uploadWithDialog(activity, String.valueOf(topicSetId));

                release();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil2.show("分享失败", true);
                release();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil2.show("分享取消", true);
                release();
            }

            private void release() {
                shareHelper.removeShareListener(shareKey);
            }
        });

        // Without a share description the app's default title and description strings are used;
        // with one, it becomes the title and the content stays null.
        String shareTitle = topicRole.getShareDesc();

        String shareContent = null;
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = activity.getString(R.string.share_app_title);
            shareContent = activity.getString(R.string.share_app_desc);
        }
        shareHelper.share(activity, shareKey, shareTitle, shareContent, shareUrl, (ShareHelper.ShareExtra) null, null);

    }

    /**
     * Lives only as long as the view: created in onViewCreated and unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPoint = (Point) getArguments().getParcelable("DATA2");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so reloads stop once the view is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
    }

    /**
     * setData runs before the base call so whatever the base class does with the adapter sees the
     * newly loaded list.
     */
    @Override
    protected void onPostInitData() {
        //设置Adapter 的数据集，并且更新ListView
        if (mAdapter instanceof TopicGroupAdapter) {
            ((TopicGroupAdapter) mAdapter).setData(mData);
        }
        super.onPostInitData();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(mSubTitle);
        }

        if (mPoint != null) {
            // After a 600 ms delay expands group x and selects child y; any exception thrown while
            // expanding or selecting is caught and only printed.
            mExpandableListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mExpandableListView.expandGroup(mPoint.x);
                        mExpandableListView.setSelectedChild(mPoint.x, mPoint.y, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 600);
        }

    }

    @Override
    public BaseExpandableListAdapter setAdapter() {
        return new TopicGroupAdapter(mData);
    }

    @Override
    public CharSequence setErrorMsg() {
        // Message the base class shows when no data is available.
        return "题目正在更新中";
    }


    /**
     * A share only redraws the existing data, while opening a practice page triggers a full
     * reload; each flag is cleared so each action happens once per return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shareFlag) {
            mAdapter.notifyDataSetChanged();
            shareFlag = false;
        }

        if (mHasClickItem) {
            manualRefresh();

            mHasClickItem = false;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any local broadcast with the action topic_page_destroy reloads the sections in the
        // background.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshDataInBackground();
            }
        };
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, new IntentFilter("topic_page_destroy"));
    }
}
