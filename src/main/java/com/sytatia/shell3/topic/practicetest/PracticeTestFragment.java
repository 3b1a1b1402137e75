/*
 * Shows the practice test units in an expandable list and lets topic-VIP users open a test.
 * onCreatePresenter injects the presenter; onCreateView then binds views, starts loadTopics,
 * registers two local broadcast receivers and wires the list listeners. onLoaded fills a new
 * adapter and expands the group of the most recently done test. Non-VIP users get a tip dialog
 * instead of a test page, and the tip bar follows permission updates subscribed in onStart.
 * onDestroyView unbinds views, removes the receivers and marks the presenter detached, so late
 * load results are dropped.
 */
package com.sytatia.shell3.topic.practicetest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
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
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.topicentity.TopicUnit;
import com.sytatia.shell3.R;
import com.sytatia.shell3.topic.adapter.PracticeTestAdapter;
import com.sytatia.shell3.view.ExpandListView;
import com.sytatia.shell3.view.NotVipTipsDialogFragment;

import java.util.List;

import javax.inject.Inject;

public class PracticeTestFragment extends BaseViewFragment implements PracticeTestContract.PracticeTestView {

    /**
     * Replaced on every onLoaded and null until the first load finishes, which is why the expand
     * listener checks it.
     */
    private PracticeTestAdapter adapter;
    @BindView(R.id.expandablelistview)
    ExpandListView mExpandableListView;
    @Inject
    PracticeTestPresenter presenter;
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    IPageNavigator pageNavigator;

    Unbinder unbinder;
    /**
     * Reloads on every "topic_resource_change" broadcast, whatever state the list is in.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadTopics();
        }
    };

    /**
     * Reloads only if a test was opened since the last reload. Clearing the flag means repeated
     * destroy broadcasts trigger a single reload.
     */
    private BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (needReload) {
                presenter.loadTopics();
                needReload = false;
            }
        }
    };

    // set when a test page is opened; the list reloads once that page is destroyed
    private boolean needReload;

    @BindView(R.id.rl_notvip_tip)
    RelativeLayout mRlNotvipTip;
    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;

    private void initExpandableListView() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // For a non-VIP user this shows the tip dialog and collapses the group when the
                // dialog finishes. Returning false leaves the click unconsumed, so no test page
                // opens.
                if (!appInfoBridge.getUserPermission().isTopicVip()) {
                    NotVipTipsDialogFragment dialogFragment = NotVipTipsDialogFragment.newInstance();
                    getActivity().getSupportFragmentManager().beginTransaction().add(dialogFragment, "dialog").commitAllowingStateLoss();
                    dialogFragment.setListner(new NotVipTipsDialogFragment.NotVipTipsListener() {
                        @Override
                        public void onFinish() {
                            mExpandableListView.collapseGroup(groupPosition);
                        }
                    });
                    return false;
                }
                // Group positions map to TopicUnit entries and child positions to that unit's Test
                // entries. The test id, test name and unit name are passed to the page opener.
                TopicUnit topicUnitTree = (TopicUnit) adapter.getGroup(groupPosition);
                TopicUnit.Test test = (TopicUnit.Test) adapter.getChild(groupPosition, childPosition);
                AppComponent.obtain(requireContext()).getTopicDataBridge().startVipTopicPage(requireContext(), test.getId(), test.getName(), topicUnitTree.getName());
                // Set after the page is started, so receiver2 reloads the list when that page
                // broadcasts its destruction.
                needReload = true;
                return true;
            }
        });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // A non-VIP user gets the tip dialog, and the group is collapsed when it finishes.
                // Because false is returned, the list still expands the group first.
                if (!appInfoBridge.getUserPermission().isTopicVip() && !appInfoBridge.getUserPermission().isTopicVip()) {
                    NotVipTipsDialogFragment dialogFragment = NotVipTipsDialogFragment.newInstance();
                    getActivity().getSupportFragmentManager().beginTransaction().add(dialogFragment, "dialog").commitAllowingStateLoss();
                    dialogFragment.setListner(new NotVipTipsDialogFragment.NotVipTipsListener() {
                        @Override
                        public void onFinish() {
                            mExpandableListView.collapseGroup(groupPosition);
                        }
                    });
                }
                // Always false, so the list's own expand and collapse handling runs for every
                // group click.
                return false;
            }
        });
        // Keeps at most one group open. For example, with 4 groups, expanding group 2 collapses
        // groups 0, 1 and 3.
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

    public static PracticeTestFragment newInstance() {
        // The arguments Bundle is empty; the fragment reads nothing from it.
        Bundle args = new Bundle();
        PracticeTestFragment fragment = new PracticeTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void registerReceiver() {
        // Registered in onCreateView and removed in onDestroyView, so both receivers live exactly
        // as long as the fragment's view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, new IntentFilter("topic_resource_change"));

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver2, new IntentFilter("topic_page_destroy"));
    }

    private void scrollToChildView(final int childIndex) {
        // Posted so it runs after the list lays out the rows of the just-expanded group. The null
        // check covers a view that was unbound before the runnable ran, since unbind sets this
        // field to null.
        mExpandableListView.post(new Runnable() {
            @Override
            public void run() {
                if (mExpandableListView == null) {
                    return;
                }
                // getChildAt counts only the list's currently attached child views. An index
                // outside that range returns null, and then nothing scrolls.
                View itemView = mExpandableListView.getChildAt(childIndex);
                if (itemView != null) {
                    int[] location = new int[2];
                    int[] containerLocation = new int[2];
                    itemView.getLocationOnScreen(location);
                    mExpandableListView.getLocationInWindow(containerLocation);
                    // The item's top relative to the list's top. For example, with the list at
                    // y=200 and the item at y=650, scrollY is 450, and the enclosing
                    // NestedScrollView is scrolled by that much.
                    int scrollY = -(containerLocation[1] - location[1]);

                    scrollView.scrollTo(0, scrollY);
                }
            }
        });
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver2);
    }

    @OnClick(R.id.ll_pay)
    public void llPayClick() {
        // Opens the tip dialog with no finish listener, so nothing else happens when it closes.
        NotVipTipsDialogFragment dialogFragment = NotVipTipsDialogFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().add(dialogFragment, "dialog").commitAllowingStateLoss();
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // Builds the component with this fragment as the view. inject fills presenter,
        // appInfoBridge and pageNavigator, and the presenter is returned to the base class.
        PracticeTestComponents.PracticeTestFragmentComponent component = DaggerPracticeTestFragmentComponent.builder()
                .appComponent(appComponent)
                .practiceTestModule(new PracticeTestComponents.PracticeTestModule(this))
                .build();
        component.inject(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sh_practice_test_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // presenter must already be injected by onCreatePresenter at this point. The load runs in
        // the background and comes back through onLoaded.
        presenter.loadTopics();
        registerReceiver();
        initExpandableListView();
        return view;
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views. setDetached(true) keeps a pending loadTopics result from
        // reaching views that no longer exist.
        unbinder.unbind();
        unregisterReceiver();
        presenter.setDetached(true);
    }

    @Override
    public void onLoaded(List<TopicUnit> unitTree, boolean openFlag, int group, int child) {
        // A fresh adapter on each load drops any previous expansion state before the latest test's
        // group is reopened.
        adapter = new PracticeTestAdapter(unitTree, appInfoBridge);
        mExpandableListView.setAdapter(adapter);
        if (openFlag) {
            mExpandableListView.expandGroup(group);
            // The child index passed for scrolling is the sum of the group and child positions.
            scrollToChildView(group + child);
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onProductOrUserChange() {
        // A user or product change reloads the list for the new account or product.
        presenter.loadTopics();
    }

    @Override
    public void onShowIfTopicVip(boolean isTopicVip) {
        // The not-VIP tip is shown only when the user lacks topic VIP.
        mRlNotvipTip.setVisibility(isTopicVip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is made on every onStart and handed to the presenter's addSubscription.
        presenter.subscribeTopicPermission();
    }
}
