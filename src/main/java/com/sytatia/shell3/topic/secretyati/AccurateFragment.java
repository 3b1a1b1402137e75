/*
 * Shows the accurate-topic screen and renders whichever state its presenter reports: an empty
 * placeholder, a web page with a disabled pay button, a web page with an enabled pay button and
 * price text, or an expandable chapter list. onCreatePresenter runs the Dagger injection,
 * onCreateView binds the views and creates the web view, and onStart asks the presenter to load.
 * price is set only by onShowNoPay and is what the pay button orders; accurateTopic and adapter
 * are set only by onShowPayed and drive child clicks and group expansion.
 */
package com.sytatia.shell3.topic.secretyati;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.StateFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tellenix.app_foundation.web.X5WebView;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.shell_basic.bean.AccurateTopic;
import com.tellenix.shell_basic.bean.OrderDoorBell;
import com.tellenix.func.shop.order.OrderType;
import com.sytatia.shell3.R;
import com.sytatia.shell3.topic.adapter.AccurateTopicAdapter;
import com.sytatia.shell3.view.ExpandListView;

import javax.inject.Inject;

public class AccurateFragment extends BaseViewFragment implements AccurateContract.AccurateView {

    private static final String TAG = "AccurateFragment";
    @Inject
    AccuratePresenter presenter;
    @Inject
    ITopicDataBridge topicDataBridge;
    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.ll_layout)
    LinearLayout mLlLayout;
    @BindView(R.id.expandablelistview)
    ExpandListView mExpandableListView;
    @BindView(R.id.tv_pay)
    QMUIRoundButton mTvPay;
    @BindView(R.id.tv_advisory)
    QMUIRoundButton mTvAdvisory;
    @BindView(R.id.tv_tips_desc)
    TextView mTvTipsDesc;
    @BindView(R.id.rl_tips)
    RelativeLayout mRlTips;
    @BindView(R.id.state_layout)
    StateFrameLayout mStateLayout;

    /**
     * Both stay null until onShowPayed runs; the list has no adapter before then, so no child
     * click can reach the listener that reads accurateTopic.
     */
    private AccurateTopicAdapter adapter;
    /**
     * Set only by onShowNoPay; while it is null, onMTvPayClick does nothing.
     */
    private AccurateTopic.PriceBean price;

    Unbinder unbinder;

    X5WebView webView;
    private AccurateTopic accurateTopic;
    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    IPageNavigator pageNavigator;

    public static AccurateFragment newInstance() {
        Bundle args = new Bundle();
        AccurateFragment fragment = new AccurateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after ButterKnife binding and after webView is created, because it adds the web
     * view to mLlLayout and attaches listeners to bound views.
     */
    private void initView() {
        mLlLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mStateLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                presenter.loadTopics();
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Non-VIP users get no navigation, but the click is still consumed by returning
                // true.
                if (accurateTopic.isIsvip8()) {
                    // The adapter's children and groups are Chapter and Unit objects, so the page
                    // opens with the chapter id and name plus the name of the unit that contains
                    // it.
                    AccurateTopic.Unit.Chapter child = (AccurateTopic.Unit.Chapter) adapter.getChild(groupPosition, childPosition);
                    AccurateTopic.Unit group = (AccurateTopic.Unit) adapter.getGroup(groupPosition);
                    topicDataBridge.startVipTopicPage(v.getContext(), child.getCharpterId(), child.getCharpterName(), group.getCharpterName());
                }
                return true;
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one group open; for example,
                // expanding group 2 of 4 collapses groups 0, 1 and 3.
                if (null != adapter) {
                    // 其他group闭合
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
     * Injection must finish before presenter is returned, because the injected field is the value
     * handed back to the base class.
     */
    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        DaggerAccurateComponent.builder()
            .appComponent(appComponent)
            .accurateFragmentModule(new AccurateFragmentDi.AccurateFragmentModule(this)).build()
          .inject(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_secret_yati_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        webView = AppComponent.obtain(requireContext()).getWebViewProvider().provideX5WebView(requireActivity());
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before unbinding, and the presenter is then flagged as
        // destroyed, so results that a running load posts later return early without touching the
        // released views.
        super.onDestroyView();
        webView.destroy();
        unbinder.unbind();
        presenter.setDestroyed(true);
    }


    // 在线答疑
    @OnClick(R.id.tv_advisory)
    public void onMTvAdvisoryClick() {
        pageNavigator.startChatWithService(getContext());
    }


    // 购买
    @OnClick(R.id.tv_pay)
    public void onMTvPayClick() {
        // Without a price from onShowNoPay there is nothing to order, so the click is ignored.
        if (null == price) return;
        // The order is built from the price bean, and each of its fields is then passed separately
        // to startOrder, with the order type sent as its enum ordinal and the data as a string.
        OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.AccurateTopic,
                price.getId() + "",
                price.getName(),
                price.getPrice(), false);
        pageNavigator.startOrder(getActivity(), orderDoorBell.getId(),
                orderDoorBell.getProductName(),
                orderDoorBell.getOrderType().ordinal(),
                orderDoorBell.getPrice(),
                orderDoorBell.getPrivilegePrice(),
                orderDoorBell.getPrivilegeDesc(),
                orderDoorBell.getBuyCountLimit(),
                orderDoorBell.isNeedUserMailAddress(),
                orderDoorBell.getData().toString());
    }

    @Override
    public void onShowViewState(StateFrameLayout.ViewState viewState) {
        mStateLayout.showViewState(viewState);
        if (viewState != StateFrameLayout.ViewState.LOADING) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart means the data, including chapter progress, is fetched again each
        // time the fragment is started, not only once.
        presenter.loadTopics();
    }

    @Override
    public void onShowEmpty() {
        // Hides the tips row, the web page and the list, so only the state layout's empty message
        // remains; the pay button is disabled.
        mRlTips.setVisibility( View.GONE );
        webView.setVisibility( View.GONE );
        mExpandableListView.setVisibility(View.GONE);
        mTvTipsDesc.setText("预计考试前一个月上线");
        mTvPay.setEnabled(false);
        ((com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable) mTvPay.getBackground()).setBgData(ColorStateList.valueOf(0xFFFBE8B4));
        mStateLayout.showViewState(StateFrameLayout.ViewState.EMPTY,"暂无押题密卷",null);
    }

    @Override
    public void onShowNoChapters(String url) {
        // Shows the tips row and the book page without a chapter list; the pay button is disabled,
        // so price is not used on this path.
        mRlTips.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        mExpandableListView.setVisibility(View.GONE);
        mTvTipsDesc.setText("预计考试前一个月上线");
        mTvPay.setEnabled(false);
        ((com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable) mTvPay.getBackground()).setBgData(ColorStateList.valueOf(0xFFFBE8B4));
        webView.loadUrl(url);
    }

    @Override
    public void onShowNoPay(String url, AccurateTopic.PriceBean price) {
        // Storing price here is what enables onMTvPayClick. The {price} placeholder is replaced
        // with String.valueOf of the price, so a price whose string form is 30 gives text
        // beginning ￥30元.
        this.price = price;
        mRlTips.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        mExpandableListView.setVisibility(View.GONE);
        mTvTipsDesc.setText("￥{price}元,与纸质版押题内容相同".replace("{price}", String.valueOf(price.getPrice())));
        mTvPay.setEnabled(true);
        ((com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable) mTvPay.getBackground()).setBgData(ColorStateList.valueOf(0xFFffD630));
        webView.loadUrl(url);
    }

    @Override
    public void onShowPayed(AccurateTopic accurateTopic, boolean isHalfDoing, int groupPosition, int childPosition) {
        this.accurateTopic = accurateTopic;
        mRlTips.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
        // A new adapter is built on each call from the current chapters and VIP flag, replacing
        // any earlier one.
        adapter = new AccurateTopicAdapter(accurateTopic.getCharpters(), accurateTopic.isIsvip8());
        mExpandableListView.setAdapter(adapter);
        // When a recent record exists, its group is expanded and the scroll view is moved toward
        // it; otherwise the list keeps its collapsed state.
        if (isHalfDoing) {
            mExpandableListView.expandGroup(groupPosition);
            // The index passed is groupPosition + childPosition; for group 1 and child 2 this is
            // 3, which is then used as an index into the list's currently attached rows.
            scrollToChildView(groupPosition + childPosition);
        }
    }

    // 将外层滚动视图滚动到指定子项所在的位置
    private void scrollToChildView(final int childPosition) {
        mExpandableListView.post(new Runnable() {
            @Override
            public void run() {
                // The views may have been unbound before the posted task runs, which leaves this
                // field null.
                if (null == mExpandableListView) return;

                final View childView = mExpandableListView.getChildAt(childPosition);
                // getChildAt covers only rows currently attached to the list, so an out-of-range
                // index yields null and no scroll happens.
                if (null == childView) return;

                int[] loc1 = new int[2];
                int[] loc2 = new int[2];
                childView.getLocationOnScreen(loc1);
                mExpandableListView.getLocationInWindow(loc2);
                // offsetY is the child's screen y minus the list's window y; with the child at 900
                // and the list at 300, the scroll view moves to 600.
                int offsetY = -(loc2[1] - loc1[1]);
                scrollView.scrollTo(0, offsetY);
            }
        });
    }
}
