/*
 * Shows one lottery-buy stage: a summary of the current user's entries, the start time, a live
 * user view, a list of every entry and a status view built into mContainer. The stage data is a
 * LuckyBean. It comes either from the arguments or from ApiClient's getCurrentStageInfo. A fetch
 * runs when no bean was passed, on pull-to-refresh, on error reload, and when an EventBus
 * OrderMessage arrives for this event. initView turns mLuckyBean into the UI and reports the
 * user's entry count to LuckyBuyActivity together with mPosition. onCreateView must first read the
 * arguments, and onViewCreated then either renders at once or starts a fetch.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.LuckyBean;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.func.shop.order.OrderMessage;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.adapter.LuckBuyJoinedUserAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.LuckUserLiveView;
import com.tellenix.ui.view.status.StatusViewBuilder;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LuckBuyBottomFragment extends BaseFragment {

    public static final String TAG = "LuckBuyBottomFragment";
    @BindView(R.id.container)
    FrameLayout mContainer;


    private Unbinder unBinder;
    private LuckyBean mLuckyBean;
    /**
     * Number of payList entries whose user name matches the logged-in user's, recomputed on each
     * initView; getCurrentUserLuckyBuyCount returns it.
     */
    private int mLuckyBuyCount;
    private LuckBuyJoinedUserAdapter mLuckBuyJoinedUserAdapter2;
    /**
     * The request currently in flight; refreshData unsubscribes the old one before replacing it.
     */
    private Subscription subscribe;
    RecyclerView mRecyclerView;
    ChangingFaces2 changingFaces2;

    @BindView(R.id.tv_desc)
    TextView mTvDesc;



    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    private View mTopLayout;

    @BindView(R.id.luckUserLive)
    LuckUserLiveView mLuckUserLive;

    private int mPosition;
    private int mEventId;
    private ESSwipeRefreshLayout mSwipeRefreshView;

    /**
     * Needs a non-null mLuckyBean with a stage. For example, three entries of which two belong to
     * the user, with codes A and then B, give mLuckyBuyCount 2, qcodes [A, B] and qcode B.
     */
    private void initView() {
        mLuckyBuyCount = 0;
        // Ends up holding the code of the last matching entry, which is the one shown in the
        // summary text.
        String qcode = "";
        final List<String> qcodes = new ArrayList<>();
        List<LuckyBean.PayListBean> payList = mLuckyBean.getPayList();
        if (payList != null) {
            //账户名是否相同
            for (LuckyBean.PayListBean payListbean : payList) {
                if (TextUtils.equals(UserInfoManager.getInstance().getUsername2(), payListbean.getUser_name())) {
                    qcodes.add(payListbean.getQcode());
                    mLuckyBuyCount++;
                    qcode = payListbean.getQcode();
                }
            }
        }
        // With no entries of the user's own, a prompt is shown and the summary cannot be clicked.
        if (mLuckyBuyCount == 0) {
            mTvDesc.setText("您没有参加本次活动,立即参与课程吧");
            mTvDesc.setOnClickListener(null);
            mTvDesc.setClickable(false);
        } else {
            mTvDesc.setClickable(true);
            mTvDesc.setText(String.format(Locale.getDefault(), getString(R.string.luckybuyselfInfo), mLuckyBuyCount, qcode));
            mTvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog lists every one of the user's codes, and tapping any of them
                    // closes it.
                    if (!CollectionUtils.isEmpty(qcodes)) {
                        new AlertDialog.Builder(mActivity).setTitle("抽奖号码").setItems(qcodes.toArray(new String[qcodes.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
                    }
                }
            });
        }
        mLuckUserLive.start();
        // start_time goes to the Date constructor, so it is read as epoch milliseconds, and it is
        // formatted in the default locale.
        mTvStartTime.setText(String.format(Locale.getDefault(), getString(R.string.lucky_buy_startime), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mLuckyBean.getStage().getStart_time()))));
        if (payList != null) {
            // Reverses the bean's own list in place before it is handed to the adapter, so
            // mLuckyBean's list changes order as well.
            Collections.reverse(payList);
        }
        try {
            // The adapter is created once and reused across refreshes. Its headers are cleared
            // first so that mTopLayout is never added twice.
            if (mLuckBuyJoinedUserAdapter2 == null) mLuckBuyJoinedUserAdapter2 = new LuckBuyJoinedUserAdapter();
            mLuckBuyJoinedUserAdapter2.removeAllHeaderView();
            mLuckBuyJoinedUserAdapter2.addHeaderView(mTopLayout);
            mLuckBuyJoinedUserAdapter2.setNewData(payList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mLuckBuyJoinedUserAdapter2);
            Log.d(TAG, mRecyclerView.getAdapter().getItemCount() + "");
            StatusViewBuilder tag = new StatusViewBuilder(getActivity())
                    .setType(1);
            // The event's current stage is parsed with Integer.parseInt. The entry total passed in
            // is payList's size, or 0 when there is no list.
            tag.setStage(Integer.parseInt(mLuckyBean.getEvent().getNowStage()), 1)
                    .setImage(R.drawable.lucky_buy_main).setRuleImage(R.drawable.icon_activitys_rule).setEventInfo(mLuckyBean.getEvent().getEventName(), mLuckyBean.getEvent().getPeopleNum(), payList == null ? 0 : payList.size(), 1);
            // Clearing the container first means each refresh replaces the status view instead of
            // stacking a new one.
            mContainer.removeAllViews();
            mContainer.addView(tag.build());
            ((LuckyBuyActivity) getActivity()).updateLuckyBuyCount(mLuckyBuyCount,mPosition);

        } catch (Exception e) {
            // Any exception while building the UI, such as a non-numeric stage, is printed and
            // shown as a toast, and whatever was set up before it stays on screen.
            e.printStackTrace();
            ToastUtil2.show(Log.getStackTraceString(e), false);
        }
    }

    /**
     * Stores the event id, the position and the bean under the keys that onCreateView reads.
     */
    public static LuckBuyBottomFragment newInstance(LuckyBean luckyBean, int eventId, int position) {
        Bundle args = new Bundle();
        args.putInt("eventIdKey", eventId);
        args.putInt("LuckPosition", position);
        args.putSerializable("LuckyBeanKey", luckyBean);
        LuckBuyBottomFragment fragment = new LuckBuyBottomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on an IO thread and delivers on the main thread. onNext stores the bean, onCompleted
     * shows the content and calls initView, and onError shows the network error view.
     * doOnTerminate stops the refresh spinner in either case.
     */
    private void refreshData(int eventId) {
        if (subscribe != null) subscribe.unsubscribe();
        subscribe = ApiClient.getMobileUserApiService()
                .getCurrentStageInfo(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                })
                .subscribe(new CancelableSubscriber<LuckyBean>() {
                    @Override
                    public void onCompleted() {
                        changingFaces2.showContentView();
                        initView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        changingFaces2.showNetErrorView();
                    }

                    @Override
                    public void onNext(LuckyBean luckyBean) {
                        mLuckyBean = luckyBean;
                    }


                });
        // The subscription is also handed to getCancelHelper().
        getCancelHelper().add(subscribe);
    }

    public int getCurrentUserLuckyBuyCount() {
        return mLuckyBuyCount;
    }

    public LuckyBean getLuckyBean() {
        return mLuckyBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void holdOrderMessage(OrderMessage orderMessage) {
        // Matches only LuckBuy orders whose produce id string equals this fragment's event id, so
        // event id 42 matches "42" but not "042".
        if (orderMessage.getOrderType() == OrderType.LuckBuy && TextUtils.equals(String.valueOf(mEventId), orderMessage.getProduceId())) {
            refreshData(mEventId);
            LogUtil.log(TAG, "购买后刷新");
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout's root is cast to ChangingFaces2, so that layout must have one as its root.
        changingFaces2 = (ChangingFaces2) inflater.inflate(R.layout.fragment_lucybuy_bottom, container, false);
        mSwipeRefreshView = (ESSwipeRefreshLayout) changingFaces2.findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) changingFaces2.findViewById(R.id.recyclerview);
        mTopLayout = inflater.inflate(R.layout.layout_luck_buy_top, container, false);
        unBinder = ButterKnife.bind(this, mTopLayout);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        changingFaces2.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                changingFaces2.showLoadingView();
                refreshData(mEventId);
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(mEventId);
            }
        });
        final Bundle arguments = getArguments();
        // getArguments is used without a null check, which relies on the fragment being created
        // through newInstance.
        mPosition = arguments.getInt("LuckPosition");
        mEventId = arguments.getInt("eventIdKey");
        mLuckyBean = (LuckyBean) arguments.getSerializable("LuckyBeanKey");
        return changingFaces2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view shows first; it stays up during a fetch or is swapped for the content
        // at once when a bean came in through the arguments.
        changingFaces2.showLoadingView();
        if (mLuckyBean == null) {
            refreshData(mEventId);
        } else {
            initView();
            changingFaces2.showContentView();
        }


    }
}
