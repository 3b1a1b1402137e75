/*
 * Shows practice units as an expandable list, with one group per unit and its sections as
 * children, and keeps locked units behind a share step or an account-follow step. The injected
 * presenter loads units off the main thread and calls onLoaded, which rebuilds the adapter,
 * re-expands a group that was just unlocked and scrolls to the section with the latest record.
 * When an unlock succeeds, the fragment sets shareFlag and expandposition and then reloads. Local
 * broadcasts and user or product changes also trigger reloads, and onDestroyView undoes the view
 * bindings, the receivers and the share callback.
 */
package com.sytatia.shell3.topic.chapterpractice;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.IShareComponent;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.util.ToastUtil;
import com.sytatia.shell3.R;
import com.sytatia.shell3.topic.adapter.TopicUnitExpandableAdapter;
import com.sytatia.shell3.view.ExpandListView;
import com.sytatia.shell3.view.GzhTipsDialogFragment;

import java.util.List;

import javax.inject.Inject;

import rx.SingleSubscriber;

public class ChapterPracticeFragment extends BaseViewFragment implements ChapterPracticeContract.ChapterPracticeView {

    private static final String TAG = "ChapterPracticeFragment";

    @BindView(R.id.expandablelistview)
    ExpandListView mExpandableListView;
    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    Unbinder unbinder;
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    ChapterPracticePresenter presenter;
    @Inject
    IShareComponent shareComponent;
    @Inject
    IPageNavigator pageNavigator;

    /**
     * Set when a section page is opened from this list. receiver2 reloads only while this is true,
     * so closing that page refreshes the records once.
     */
    private boolean needReload;
    private TopicUnitExpandableAdapter adapter;
    /**
     * Raised just before a reload that follows a successful unlock. onLoaded consumes it to
     * re-expand expandposition, because installing a new adapter leaves every group collapsed.
     */
    private boolean shareFlag;
    private int expandposition = 0;
    /**
     * Tag of the last share started here, kept so that onDestroyView can remove that share's
     * callback.
     */
    private String shareTag;

    private void initExpandableListView() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The return value tells the list whether the child click was handled. It is false
                // when the unit is still locked.
                boolean isClick = true;
                TopicUnitExpandableAdapter unitsAdapter = adapter;
                TopicUnit topicUnit = (TopicUnit) unitsAdapter.getGroup(groupPosition);

                // A child opens only for a VIP user or for a unit that needs no share. Every other
                // case goes through the unlock flow instead.
                if (appInfoBridge.getUserPermission().isTopicVip() || topicUnit.isNeedShare() == false) {
                    TopicUnit.TopicChapter topicSection = (TopicUnit.TopicChapter) unitsAdapter.getChild(groupPosition, childPosition);
                    AppComponent appComponent = AppComponent.obtain(requireContext());
                    ITopicDataBridge topicDataBridge = appComponent.getTopicDataBridge();
                    topicDataBridge.startFreeTopicPage(requireContext(), topicSection.getId(), topicSection.getName(), topicSection.getParentName());
                    // The opened page may change records, so this flag lets the topic_page_destroy
                    // broadcast trigger one reload.
                    needReload = true;

                }else {
                    isClick = false;
                    showShareOrFollowGongzhonghao(topicUnit,groupPosition);
                }

                return isClick;
            }
        });


        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
                TopicUnit topicUnit = (TopicUnit) adapter.getGroup(position);
                // Returning false keeps the default expand or collapse behaviour. For unlocked
                // units showShareOrFollowGongzhonghao returns at once, and for locked units the
                // dialogs collapse the group again if the user backs out.
                showShareOrFollowGongzhonghao(topicUnit, position);
                return false;
            }
        });


        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding one group collapses every other group, so only the most recently
                // expanded unit stays open.
                if (adapter != null) {
                    int groupCount = adapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        if (groupPosition != i) {
                            mExpandableListView.collapseGroup(i);
                        }
                    }
                }

            }
        });
    }


    /**
     * 构建一个fragment
     *
     * @return ChapterPracticeFragment
     */
    public static ChapterPracticeFragment newInstance() {
        Bundle args = new Bundle();
        ChapterPracticeFragment fragment = new ChapterPracticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the unit's account name to the clipboard and shows a dialog asking the user to follow
     * it. The positive button starts the launcher activity of the external app named by the
     * component.
     */
    private void openWx(final TopicUnit topicUnit, final int position) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null,topicUnit.getGongzhonghao());
        cmb.setPrimaryClip(clipData);
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle("关注公众号解锁").setMessage("官方微信号,已复制到剪切板,请打开微信查找公众号")
                .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // FLAG_ACTIVITY_NEW_TASK starts the external app in its own task
                            // rather than on top of this activity's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            // startActivity runs first so that, if it throws (for example when the
                            // app is not installed), the share count, follow record and reload are
                            // all skipped. The catch then only shows a toast and collapses the
                            // group.
                            startActivity(intent);
                            shareComponent.plusShareCount(getContext(),appInfoBridge.getUserInfo().getUsername(),appInfoBridge.getProductInfo().getProductType(),String.valueOf(topicUnit.getId()));
                            // Once this follow record is saved, later taps on follow-type units
                            // skip the tips dialog and go to the share dialog in
                            // showWxGongzhonghao.
                            shareComponent.saveFollowGongzhongHaoRecord(getContext(), appInfoBridge.getUserInfo().getUsername());
                            // shareFlag and expandposition must be set before loadChapters, so
                            // that onLoaded re-expands this group when the refreshed data arrives.
                            shareFlag = true;
                            expandposition = position;
                            presenter.loadChapters();
                        } catch (Exception e) {
                                ToastUtil.show(requireContext(),"打开微信失败",true);
                                mExpandableListView.collapseGroup(position);
                        }


                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel closes the group that the default group click had opened.
                        mExpandableListView.collapseGroup(position);
                    }
                }).show();

    }

    /**
     * Any topic_resource_change broadcast triggers an unconditional reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadChapters();
        }
    };
    /**
     * Called from onCreateView and undone by unregisterReceiver from onDestroyView, so both
     * receivers stay registered only while the view exists.
     */
    private void registerReceiver(){
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.registerReceiver(receiver,new IntentFilter("topic_resource_change"));
        broadcastManager.registerReceiver(receiver2,new IntentFilter("topic_page_destroy"));
    }

    private BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only if a section page was opened from here, then clears the flag so that
            // repeated broadcasts do not reload again.
            if(needReload){
                presenter.loadChapters();
                needReload = false;
            }

        }
    };

    /**
     * Scrolls the enclosing NestedScrollView toward the list row at the given child index. Posting
     * the work waits until the list has laid out its new rows.
     */
    private void scrollToChildView(final int position) {
        mExpandableListView.post(new Runnable() {
            public void run() {
                // The view fields may already have been unbound when the posted task runs, which
                // leaves this field null.
                if(mExpandableListView!=null){
                    View newChild = mExpandableListView.getChildAt(position);
                    if (newChild != null) {
                        int[] xy1 = new int[2];
                        int[] xy = new int[2];
                        newChild.getLocationOnScreen(xy);
                        mExpandableListView.getLocationInWindow(xy1);
                        // The offset is the row's top on screen minus the list's top in the
                        // window. For example, a row at 900 and a list at 200 give scrollTo(0,
                        // 700).
                        int margintop = -(xy1[1]-xy[1]);
                        scrollView.scrollTo(0, margintop);
                    }
                }
            }
        });
    }





    /**
     * Offers the share unlock. After a completed share, the unlock is uploaded and counted, and
     * the list is reloaded with this group re-expanded.
     */
    private void showShare(final TopicUnit topicUnit, final int position) {
        String sharetype = topicUnit.getExtName();
        // The unit's extName replaces the {1} placeholder in the message.
        String desc ="分享到{1}，解锁本套试题".replace("{1}", sharetype);
        new AlertDialog.Builder(getActivity())
                .setTitle("分享解锁").setMessage(desc)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mExpandableListView.collapseGroup(position);
                    }
                })
                .setCancelable(false)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appname = String.valueOf(topicUnit.getId());
                        // The tag is built from the unit id, so id 12 gives chapterid12. The same
                        // tag is used both to register the callback and later to remove it.
                        String tag ="chapterid"+appname;
                        shareTag = tag;
                        String title = topicUnit.getExtsdesc();


                        String url = shareComponent.getShareChapterUrl(topicUnit.getExtsurl());

                        String content = null;
                        // When the unit has no share description, both title and body fall back to
                        // app string resources. Otherwise the body stays null.
                        if(TextUtils.isEmpty(title)){
                            title = getActivity().getString(R.string.sh_share_app_title);
                            content = getActivity().getString(R.string.sh_share_app_desc);

                        }

                        shareComponent.share(getContext(),tag,title,content,url, null, null);
                        // The callback is registered under the same tag that was passed to share,
                        // after the share has been started.
                        shareComponent.registerCallback(tag, new IShareComponent.ShareCallback() {
                            @Override
                            public void onCancel() {
                                ToastUtil.show(getContext(),"取消分享");
                                mExpandableListView.collapseGroup(position);
                            }

                            @Override
                            public void onComplete() {
                                // The unit id string (appname) identifies the unlock in the
                                // uploaded record. Only a successful upload counts the share and
                                // reloads the list.
                                shareComponent.uploadShareRecord(getContext(), appname, appInfoBridge.getUserInfo().getUsername(), appInfoBridge.getProductInfo().getProductType())
                                        .subscribe(new SingleSubscriber() {
                                            @Override
                                            public void onSuccess(Object value) {
                                                handleShareUploaded((Boolean) value);
                                            }

                                            // Any successful upload counts the share for this user
                                            // and product, raises shareFlag so the group is
                                            // re-expanded, and reloads the list.
                                            private void handleShareUploaded(Boolean value) {
                                                shareComponent.plusShareCount(getContext(),appInfoBridge.getUserInfo().getUsername(),appInfoBridge.getProductInfo().getProductType(),String.valueOf(topicUnit.getId()));
                                                shareFlag = true;
                                                expandposition = position;
                                                presenter.loadChapters();
                                            }

                                            @Override
                                            public void onError(Throwable error) {
                                                // When the upload fails, nothing is counted and the
                                                // group is left as it is. The user is only asked to
                                                // share again.
                                                ToastUtil.show(getContext(),"分享出了点小问题请您重新尝试分享一下");

                                            }
                                        });
                            }

                            @Override
                            public void onError() {
                                ToastUtil.show(getContext(),"分享失败");
                                mExpandableListView.collapseGroup(position);
                            }
                        });
                    }
                }).show();

    }

    /**
     * VIP users and units that need no share return immediately. Sharetype 1 uses the
     * follow-account flow, while 0 and every other value use the share dialog.
     */
    private void showShareOrFollowGongzhonghao(final TopicUnit topicUnit, final int position) {
        if(appInfoBridge.getUserPermission().isTopicVip()){
            return;
        }
        if(!topicUnit.isNeedShare()){
            return;
        }
        switch (topicUnit.getSharetype()){
            case 0:
                showShare(topicUnit,position);
                break;
            case 1:
                showWxGongzhonghao(topicUnit,position);
                break;
            default:
                showShare(topicUnit,position);
                break;
        }
    }

    private void showWxGongzhonghao(final TopicUnit topicUnit, final int position) {

        // Without a saved follow record for this user, a tips dialog is shown. Once a follow has
        // been recorded, the share dialog is used instead.
        if(!shareComponent.getFollowGongzhongHaoRecord(requireContext(),appInfoBridge.getUserInfo().getUsername())){
            final GzhTipsDialogFragment gzhTipsDialogFragment = GzhTipsDialogFragment.newInstance();
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where a plain commit would throw.
            getActivity().getSupportFragmentManager().beginTransaction().add(gzhTipsDialogFragment, "gongzhonghao").commitAllowingStateLoss();
            gzhTipsDialogFragment.setListener(new GzhTipsDialogFragment.GzhTipsListener() {
                @Override
                public void onTopClick() {
                    mExpandableListView.collapseGroup(position);
                }

                @Override
                public void onBottomClick() {
                    // The bottom action moves on to copying the name and opening the app. The top
                    // action and dismissal both collapse the group.
                    openWx(topicUnit,position);
                }

                @Override
                public void onDismissed() {
                    mExpandableListView.collapseGroup(position);

                }
            });

        }else {
            showShare(topicUnit,position);
        }

    }

    private void unregisterReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.unregisterReceiver(receiver);
        broadcastManager.unregisterReceiver(receiver2);
    }

    /**
     * 创建该fragment 对应的presenter
     */
    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent iComponent) {
        // Builds the component from the app-wide component and a module that wraps this fragment
        // as the view, then fills the @Inject fields. The presenter returned here is the same
        // injected instance that onCreateView calls.
        ChapterPracticeInjection.ChapterPracticeComponent component=DaggerChapterPracticeComponent.builder()
                .appComponent(iComponent)
                .chapterPracticeModule(new ChapterPracticeInjection.ChapterPracticeModule(this))
                .build();
        component.inject(this);
        return presenter;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_chapter_practice_fragment, container, false);
        // Views are bound before loading and before listener setup, because both use
        // mExpandableListView. loadChapters returns at once, and the data arrives later through
        // onLoaded.
        unbinder = ButterKnife.bind(this,view);
        presenter.loadChapters();
        initExpandableListView();
        registerReceiver();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why scrollToChildView checks for null.
        unbinder.unbind();
        shareComponent.unRegisterCallback(getContext(),shareTag);
        unregisterReceiver();
        // Marks the presenter as disposed, so a load still running on the IO thread does not call
        // onLoaded on a destroyed view.
        presenter.setDisposed(true);
    }


    @Override
    public void onLoaded(List<TopicUnit> list, boolean hasLastRecord, int unitPoistion, int sectionPostion) {
        // A new adapter is built on every load, which replaces all expansion state.
        adapter = new TopicUnitExpandableAdapter(list, appInfoBridge);
        mExpandableListView.setAdapter(adapter);
        // After an unlock, the unlocked group is re-expanded once and the flag is cleared.
        if (shareFlag) {
            adapter.notifyDataSetChanged();
            shareFlag = false;
            mExpandableListView.expandGroup(expandposition);
        }
        // Next the unit with the latest record is opened. When it differs from expandposition, the
        // expand listener collapses the group opened just above.
        if (hasLastRecord) {
            mExpandableListView.expandGroup(unitPoistion);
            // The index is the unit position plus the section position, so unit 2, section 3 gives
            // child view 5.
            scrollToChildView(unitPoistion + sectionPostion);
        }
    }

    /**
     * View-state changes from the contract are ignored here.
     */
    @Override
    public void onShowViewState(StateFrameLayout.ViewState viewState) {
    }

    @Override
    public void onProductOrUserChange() {
        // A user or product change reloads the list for the new identity.
        presenter.loadChapters();
    }
}
