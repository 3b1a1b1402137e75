/*
 * Shows past exam papers as an expandable list of units and their tests, gated by topic VIP
 * permission and, for the first unit, by sharing. onCreatePresenter injects the fields;
 * onCreateView binds views, starts a load, registers two local broadcast receivers and installs
 * the list listeners; onDestroyView undoes this. Each load ends in onLoaded, which rebuilds the
 * adapter and may expand a group. Opening a test marks the list for one reload when the test page
 * reports it closed. A completed share uploads a record and reloads with the shared group
 * reopened.
 */
package com.sytatia.shell3.topic.pastexampapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.IShareComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.util.ToastUtil;
import com.sytatia.shell3.R;
import com.sytatia.shell3.topic.adapter.PracticeTestAdapter;
import com.sytatia.shell3.view.ExpandListView;
import com.sytatia.shell3.view.NotVipTipsDialogFragment;

import java.util.List;

import javax.inject.Inject;

import rx.SingleSubscriber;

public class PastExamPapersFragment extends BaseViewFragment implements PastExamPapersContract.PastExamPapersView {

    @BindView(R.id.expandableListView)
    ExpandListView mExpandableListView;

    @Inject
    PastExamPapersPresenter presenter;
    @Inject
    IPageNavigator pageNavigator;
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    IShareComponent shareComponent;

    @BindView(R.id.rl_not_vip_tip)
    RelativeLayout mRlNotVipTip;
    @BindView(R.id.llPay)
    LinearLayout llPay;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The group to reopen after a share completes; the share success callback sets it together
     * with shareFlag, and onLoaded reads it.
     */
    private int expandposition = 0;
    private PracticeTestAdapter adapter;
    /**
     * Set when a test page is opened, so the next topic_page_destroy broadcast triggers one
     * reload; while it is false those broadcasts do nothing.
     */
    private boolean needReload;
    /**
     * True from a successful share upload until the onLoaded that follows its reload, which
     * expands expandposition and clears the flag.
     */
    private boolean shareFlag;

    private void initExpandableListView() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
                // Non-VIP users get the tips dialog instead of a test; when the dialog finishes,
                // the clicked group is collapsed again.
                if (!appInfoBridge.getUserPermission().isTopicVip()) {
                    final NotVipTipsDialogFragment notVipTipsDialogFragment = NotVipTipsDialogFragment.newInstance();
                    getActivity().getSupportFragmentManager().beginTransaction().add(notVipTipsDialogFragment, "dialog").commitAllowingStateLoss();
                    notVipTipsDialogFragment.setListner(new NotVipTipsDialogFragment.NotVipTipsListener() {
                        @Override
                        public void onFinish() {
                            mExpandableListView.collapseGroup(groupPosition);
                        }
                    });
                    return false;
                }
                TopicUnit unit = (TopicUnit) adapter.getGroup(groupPosition);
                // The first group, when its unit needs sharing, can only be unlocked through the
                // share dialog; other groups go straight to their tests.
                if (unit.isNeedShare() && groupPosition == 0) {
                    showShare(unit, groupPosition);
                    return false;
                }
                TopicUnit.Test test = (TopicUnit.Test) adapter.getChild(groupPosition, childPosition);

                // Opens the test page with the test's id and name and the owning unit's name,
                // reaching the topic data bridge through the AppComponent obtained from the
                // context.
                AppComponent.obtain(requireContext()).getTopicDataBridge()
                        .startVipTopicPage(requireContext(), test.getId(), test.getName(), unit.getName());
                // Marks the list stale so pageDestroyReceiver reloads it after the opened page
                // broadcasts that it closed; returning true marks the click as handled.
                needReload = true;
                return true;
            }
        });
        // Group clicks apply the same VIP and share gates as child clicks. Every path returns
        // false, so the list still expands or collapses the group as usual, and the dialogs'
        // callbacks collapse it afterwards.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                if (!appInfoBridge.getUserPermission().isTopicVip()) {
                    final NotVipTipsDialogFragment notVipTipsDialogFragment = NotVipTipsDialogFragment.newInstance();
                    getActivity().getSupportFragmentManager().beginTransaction().add(notVipTipsDialogFragment, "dialog").commitAllowingStateLoss();
                    notVipTipsDialogFragment.setListner(new NotVipTipsDialogFragment.NotVipTipsListener() {
                        @Override
                        public void onFinish() {
                            mExpandableListView.collapseGroup(groupPosition);
                        }
                    });
                    return false;
                }
                TopicUnit unit = (TopicUnit) adapter.getGroup(groupPosition);
                if (unit.isNeedShare() && groupPosition == 0) {
                    showShare(unit, groupPosition);
                    return false;
                }
                return false;
            }
        });
        // Keeps at most one group open: with three groups, expanding group 1 collapses groups 0
        // and 2. The loop is skipped while no adapter has been set.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (adapter != null) {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            mExpandableListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
    }

    /**
     * The pay area opens the tips dialog with no VIP check and no collapse callback.
     */
    @OnClick(R.id.llPay)
    public void llPayClick() {
        final NotVipTipsDialogFragment notVipTipsDialogFragment = NotVipTipsDialogFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().add(notVipTipsDialogFragment, "dialog").commitAllowingStateLoss();

    }


    public static PastExamPapersFragment newInstance() {
        Bundle args = new Bundle();
        PastExamPapersFragment fragment = new PastExamPapersFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // The module wraps this fragment, so the fragment serves as the presenter's view. inject
        // fills the @Inject fields, and the presenter it injected is handed back to the base
        // class.
        DaggerPastExamPapersComponent.builder().appComponent(appComponent)
                .pastExamPapersModule(new PastExamPapersComponents.PastExamPapersModule(this))
                .build()
                .inject(this);
        return presenter;
    }


    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_past_exam_papers_fragment, container, false);
        // Binding must come before initExpandableListView, which installs listeners on the bound
        // mExpandableListView; the load call also needs presenter, so injection must already have
        // run.
        unbinder = ButterKnife.bind(this, view);
        presenter.loadPastExamPapers();
        registerReceiver();
        initExpandableListView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is why the posted scroll runnable checks
        // mExpandableListView; setDetached(true) tells the presenter its view is gone.
        unbinder.unbind();
        unregisterReceiver();
        presenter.setDetached(true);
    }

    @Override
    public void onLoaded(List<TopicUnit> testUpdates, boolean expand, int groupIndex, int childOffset) {
        // A new adapter is set on every load, which resets the list's expansion state; the
        // branches below expand groups again where needed.
        adapter = new PracticeTestAdapter(testUpdates, appInfoBridge);
        mExpandableListView.setAdapter(adapter);
        // Example: groupIndex 2 and childOffset 3 expand group 2 and then scroll to the list's
        // visible row 5.
        if (expand) {
            mExpandableListView.expandGroup(groupIndex);
            scrollToChildView(groupIndex + childOffset);
        }
        // A reload started by a successful share arrives here: the shared group is expanded again,
        // and the flag is cleared so later loads do not repeat it.
        if (shareFlag) {
            adapter.notifyDataSetChanged();
            shareFlag = false;
            mExpandableListView.expandGroup(expandposition);
        }

    }

    @Override
    public void onProductOrUserChange() {
        presenter.loadPastExamPapers();
    }

    @Override
    public void onShowIfTopicVip(boolean isVip) {
        // The not-VIP tip is visible only when isVip is false.
        mRlNotVipTip.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.subscribeUserPermission();
    }

    /**
     * Any topic_resource_change broadcast reloads the list unconditionally.
     */
    private BroadcastReceiver resourceChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadPastExamPapers();
        }
    };

    private BroadcastReceiver pageDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting the flag means several close broadcasts after one test opening cause only
            // one reload.
            if (needReload) {
                presenter.loadPastExamPapers();
                needReload = false;
            }
        }
    };


    /**
     * Both receivers are registered on the app-local broadcast manager and matched by action
     * string; onDestroyView unregisters them.
     */
    private void registerReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(resourceChangeReceiver, new IntentFilter("topic_resource_change"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(pageDestroyReceiver, new IntentFilter("topic_page_destroy"));
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resourceChangeReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pageDestroyReceiver);
    }

    /**
     * 设置指定位置的view移到可视区域
     *
     * @param childPosition 子元素的position
     */
    private void scrollToChildView(final int childPosition) {

        // Posting delays the measurement until the list has laid out the newly expanded rows; the
        // runnable may run after onDestroyView, so it returns early once the views are unbound.
        mExpandableListView.post(new Runnable() {
            @Override
            public void run() {
                if (mExpandableListView == null) {
                    return;
                }
                // getChildAt counts only the rows currently attached to the list, so a position
                // beyond them gives null and nothing scrolls.
                View childAt = mExpandableListView.getChildAt(childPosition);
                if (null == childAt) {
                    return;
                }
                int[] location = new int[2];
                int[] locationExlView = new int[2];
                childAt.getLocationOnScreen(location);
                mExpandableListView.getLocationInWindow(locationExlView);
                // i is the list's top minus the row's top. Example: a list at y 200 and a row at y
                // 650 give i = -450, so the NestedScrollView scrolls to offset 450.
                int i = locationExlView[1] - location[1];
                scrollView.scrollTo(0, -i);
            }
        });


    }

    /**
     * 分享
     */
    private void showShare(final TopicUnit unit, final int groupPosition) {
        final String data = unit.getExtName();
        // The {1} placeholder in the message is replaced by the unit's extName. The dialog cannot
        // be cancelled, so the user must press a button, and the negative button collapses the
        // group.
        new AlertDialog.Builder(getActivity()).setTitle("分享解锁").setMessage("分享到{1}，解锁本套试题".replace("{1}", data)).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mExpandableListView.collapseGroup(groupPosition);
            }
        }).setCancelable(false).setPositiveButton("分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String chapterId = String.valueOf(unit.getId());
                // The same tag is passed to share and to registerCallback so the callback belongs
                // to this share; a unit id of 42 gives chapterid42.
                String chapterTag = "chapterid" + chapterId;
                String shareTitle = unit.getExtsdesc();
                String shareDesc;
                String shareUrl = shareComponent.getShareChapterUrl(unit.getExtsurl());
                // With no share description, the app's title and description strings are used;
                // otherwise extsdesc becomes the title and the description is null.
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = getActivity().getString(R.string.sh_share_app_title);
                    shareDesc = getActivity().getString(R.string.sh_share_app_desc);
                } else {
                    shareDesc = null;
                }
                shareComponent.share(getContext(), chapterTag, shareTitle, shareDesc, shareUrl, null, null);
                // Cancel and error both show a toast and collapse the group; only completion goes
                // on to record the share.
                shareComponent.registerCallback(chapterTag, new IShareComponent.ShareCallback() {
                    @Override
                    public void onCancel() {
                        ToastUtil.show(getContext(), "取消分享");
                        mExpandableListView.collapseGroup(groupPosition);
                    }

                    @Override
                    public void onComplete() {
                        // The share counts only once uploadShareRecord succeeds. Then the share
                        // count is increased, the group to reopen is remembered, and a reload
                        // starts whose onLoaded expands that group again.
                        shareComponent.uploadShareRecord(getContext(), chapterId, appInfoBridge.getUserInfo().getUsername(),
                                appInfoBridge.getProductInfo()
                                        .getProductType()

                        ).subscribe(new SingleSubscriber<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                shareComponent.plusShareCount(getContext(), appInfoBridge.getUserInfo().getUsername(), appInfoBridge.getProductInfo().getProductType(), String.valueOf(unit.getId()));
                                shareFlag = true;
                                expandposition = groupPosition;
                                presenter.loadPastExamPapers();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // On upload failure the user is asked to share again; the group
                                // stays as it is and nothing is reloaded.
                                ToastUtil.show(getContext(), "分享出了点小问题请您重新尝试分享一下");
                            }
                        });

                    }

                    @Override
                    public void onError() {
                        ToastUtil.show(getContext(), "分享失败");
                        mExpandableListView.collapseGroup(groupPosition);
                    }
                });
            }
        }).show();
    }
}
