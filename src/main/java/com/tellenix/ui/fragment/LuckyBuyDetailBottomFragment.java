/*
 * Shows one stage of a one-yuan draw event: a list of purchase records headed by a separately
 * inflated top layout, a status card and a start time. refreshDate fetches the stage off the main
 * thread and stores the result in mLuckyBean. On completion it calls initView, which counts the
 * signed-in user's and the winner's entries and picks the status card by whether the stage is
 * still running and who won. initView also reports that choice to the hosting
 * LuckBuyDetailActivity. Pull-to-refresh, the error view's reload and LuckBuy order messages from
 * EventBus each rerun refreshDate with the ids read from the arguments in onCreateView.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.LuckyBean;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.func.shop.order.OrderMessage;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.adapter.LuckBuyJoinedUserAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.LuckUserLiveView;
import com.tellenix.ui.view.status.StatusViewBuilder;
import com.tellenix.util.CollectionUtils;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 类描述：一元购活动详情
 */
public class LuckyBuyDetailBottomFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String EVENT_ID = "eventId";
    public static final String STAGE_NO = "stageNo";
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_startTime)
    TextView mTvStartTime;
    @BindView(R.id.luckUserLive)
    LuckUserLiveView mLuckUserLive;

    /**
     * Found with findViewById in onCreateView rather than bound, since ButterKnife here binds only
     * the separately inflated top layout.
     */
    RecyclerView mRecyclerview;
    private int mEventId;
    private int mStageId;
    /**
     * Created once and reused across refreshes; initView replaces its header and data on each
     * pass.
     */
    private LuckBuyJoinedUserAdapter mLuckBuyJoinedUserAdapter2;
    /**
     * Last response received: onNext overwrites it and onCompleted renders it. It keeps any
     * earlier result, so a stream that completes without an item redraws the previously loaded
     * data.
     */
    private LuckyBean mLuckyBean;
    private View mTopLayout;
    private ChangingFaces2 mChangeFaces;
    private ESSwipeRefreshLayout mSwipeRefreshView;
    /**
     * Counts of pay records for the signed-in user and for the stage's winner; initView resets
     * both to 0 at the start of each pass.
     */
    private int mCurrentUserLuckyBuyCount;
    private int mLuckUserLuckyBuyCount;
    /**
     * Lottery code of the signed-in user's last record in the pay list, shown in the description
     * text.
     */
    private String userNum;

    /**
     * Runs only after mLuckyBean is set, since it reads its stage and event without null checks.
     * It also casts the host to LuckBuyDetailActivity, so the fragment depends on being placed in
     * that activity.
     */
    private void initView() {
        mCurrentUserLuckyBuyCount = 0;
        mLuckUserLuckyBuyCount = 0;
        String username = UserInfoManager.getInstance(requireContext()).getUsername2();
        String luckyUserName = mLuckyBean.getStage().getLucky_user();
        List<LuckyBean.PayListBean> userList = mLuckyBean.getPayList();

        // A new list each pass, captured by the click listener below, so the dialog lists only
        // this pass's codes. Example: records by users u, v, u with codes A, B, C and u signed in
        // give a count of 2, qcodes [A, C] and userNum C.
        final List<String> qcodes = new ArrayList<>();
        // Ends as the timestamp of the winner's last record in list order, or 0 when the winner
        // has no record or no winner is set.
        long luckyBuyTiem = 0;
        if (userList != null) {
            for (LuckyBean.PayListBean proName : userList) {
                if (proName.getUser_name().equals(username)) {
                    mCurrentUserLuckyBuyCount++;
                    userNum = proName.getQcode();
                    qcodes.add(userNum);
                }

                // The empty check keeps a stage with no winner yet from matching any record.
                if (!TextUtils.isEmpty(luckyUserName) && luckyUserName.equals(proName.getUser_name())) {
                    mLuckUserLuckyBuyCount++;
                    luckyBuyTiem = proName.getTimeser();

                }

            }
        }

        mLuckUserLive.start();

        // With no own records the text is a plain prompt; the listener from an earlier pass is
        // removed so an old code list cannot open.
        if (mCurrentUserLuckyBuyCount == 0) {
            mTvDesc.setText("您没有参加本次活动,立即参与课程吧");
            mTvDesc.setOnClickListener(null);
            mTvDesc.setClickable(false);
        } else {
            mTvDesc.setClickable(true);
            mTvDesc.setText(String.format(Locale.getDefault(), getString(R.string.luckybuyselfInfo), mCurrentUserLuckyBuyCount, userNum));
            mTvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!CollectionUtils.isEmpty(qcodes)) {
                        // Item taps dismiss explicitly; the OK button's empty listener still
                        // closes the dialog because AlertDialog buttons dismiss it by default.
                        new AlertDialog.Builder(mActivity)
                                .setTitle("抽奖号码")
                                .setItems(qcodes.toArray(new String[qcodes.size()]), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                }
            });

        }
        // Each branch below assigns it, so it is set before build() at the end of the method.
        StatusViewBuilder statusBuilder;
        //参与抽奖
        if (String.valueOf(mLuckyBean.getEvent().getNowStage()).equals(String.valueOf(mLuckyBean.getStage().getStage_no()))) {
            // Progress sets the event's required head count against the number of pay records,
            // with 0 when the list is null.
            statusBuilder = new StatusViewBuilder(getActivity())
                    .setStatus(1)
                    .setStageNo(mLuckyBean.getStage().getStage_no(), 2)
                    .setBackgroundRes(R.drawable.lucky_buy_detail1)
                    .setIconRes(R.drawable.icon_calc)
                    .setTitle("活动进行中")
                    .hideActionButton()
                    .setSubtitle("1元购买" + mLuckyBean.getEvent().getEventName())
                    .setProgress(mLuckyBean.getEvent().getEventName(), mLuckyBean.getEvent().getPeopleNum(),
                            userList == null ? 0 : userList.size(), 2);

            ((LuckBuyDetailActivity) getActivity()).showLuckyStatus(mLuckyBean, mCurrentUserLuckyBuyCount, false, false);
        } else {
            //已开奖
            if (mCurrentUserLuckyBuyCount > 0) {


                // Reached only when the signed-in user has records; the user is the winner when
                // their name equals the stage's lucky user.
                if (TextUtils.equals(username, luckyUserName)) {
                    //中奖了   自己是抽奖用户
                    statusBuilder = new StatusViewBuilder(getActivity())
                            .setStatus(2)
                            .setStageNo(mLuckyBean.getStage().getStage_no(), 2)
                            .setBackgroundRes(R.drawable.lucky_buy_detail2)
                            .setIconRes(R.drawable.icon_calc)
                            .setTitle("恭喜你已中奖")
                            .setSubtitle("您已获得" + mLuckyBean.getEvent().getEventName())
                            .setAction("立即去学习>", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The action closes the host activity.
                                    LuckyBuyDetailBottomFragment.this.requireActivity().finish();
                                }
                            })
                            .setLuckyInfo(mLuckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(mLuckyBean.getStage().getLucky_code()),
                                    luckyUserName,
                                    mLuckUserLuckyBuyCount,
                                    luckyBuyTiem
                            )
                            .markAsWinner();
                    ((LuckBuyDetailActivity) getActivity()).showLuckyStatus(mLuckyBean, mCurrentUserLuckyBuyCount, true, true);
                } else {
                    //很遗憾未中奖
                    statusBuilder = new StatusViewBuilder(getActivity())
                            .setStatus(2)
                            .setStageNo(mLuckyBean.getStage().getStage_no(), 2)
                            .setBackgroundRes(R.drawable.lucky_buy_detail2)
                            .setIconRes(R.drawable.icon_calc)
                            .setTitle("很遗憾未中奖")
                            .hideActionButton()
                            .setSubtitle(mLuckyBean.getEvent().getEventName() + "与您擦肩而过")
                            .setLuckyInfo(mLuckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(mLuckyBean.getStage().getLucky_code()),
                                    mLuckyBean.getStage().getLucky_user(),
                                    mLuckUserLuckyBuyCount,
                                    luckyBuyTiem

                            );


                    ((LuckBuyDetailActivity) getActivity()).showLuckyStatus(mLuckyBean, mCurrentUserLuckyBuyCount, true, false);
                }

                ((LuckBuyDetailActivity) getActivity()).showLuckyStatus(mLuckyBean, mCurrentUserLuckyBuyCount, true, true);
            } else {
                //没有自己参与
                statusBuilder = new StatusViewBuilder(getActivity())
                        .setStatus(2)
                        .setStageNo(mLuckyBean.getStage().getStage_no(), 2)
                        .setBackgroundRes(R.drawable.lucky_buy_detail2)
                        .setIconRes(R.drawable.icon_calc)
                        .setTitle("本期已开奖")
                        .setSubtitle(mLuckyBean.getEvent().getEventName() + "已有主人")
                        .hideActionButton()
                        .setLuckyInfo(mLuckyBean.getStage().getLucky_code() == null ? 0 : Integer.valueOf(mLuckyBean.getStage().getLucky_code()),
                                mLuckyBean.getStage().getLucky_user(),
                                mLuckUserLuckyBuyCount,
                                luckyBuyTiem


                        );

                //没参与
                ((LuckBuyDetailActivity) getActivity()).showLuckyStatus(mLuckyBean, mCurrentUserLuckyBuyCount, true, true);
            }
        }


        // start_time is read as milliseconds since the epoch and formatted in the device locale.
        mTvStartTime.setText(String.format(Locale.getDefault(), getString(R.string.lucky_buy_startime),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mLuckyBean.getStage().getStart_time()))));

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mLuckBuyJoinedUserAdapter2 == null) {
            mLuckBuyJoinedUserAdapter2 = new LuckBuyJoinedUserAdapter();
        }
        // Reverses the bean's own list in place, after the counting loop, so the list shows
        // records in the opposite order to the response while the counts and last-record values
        // above used the original order.
        if (userList != null)
            Collections.reverse(userList);

        // Clearing headers first keeps repeated refreshes from stacking the same top layout.
        mLuckBuyJoinedUserAdapter2.removeAllHeaderView();
        mLuckBuyJoinedUserAdapter2.addHeaderView(mTopLayout);
        mLuckBuyJoinedUserAdapter2.setNewData(userList);

        mRecyclerview.setAdapter(mLuckBuyJoinedUserAdapter2);

        // Only one status card stays in the container across refreshes.
        mContainer.removeAllViews();
        mContainer.addView(statusBuilder.build());


    }

    /**
     * @param eventId 一元购抽奖活动id
     * @param stageNO 期号
     */
    public static LuckyBuyDetailBottomFragment newInstance(int eventId, int stageNO) {

        // Ids travel as fragment arguments, which the framework restores when it recreates the
        // fragment.
        Bundle args = new Bundle();

        args.putInt(EVENT_ID, eventId);
        args.putInt(STAGE_NO, stageNO);
        LuckyBuyDetailBottomFragment fragment = new LuckyBuyDetailBottomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求数据刷新ui，由下拉刷新、重新加载和订单消息触发
     */
    private void refreshDate(int eventId, int stageId) {

        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // views are updated.
        Subscription subscription = ApiClient.getMobileUserApiService().getPriceStageInfo(eventId, stageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate runs on both completion and error, so the refresh spinner
                        // stops either way.
                        mSwipeRefreshView.setRefreshing(false);
                    }
                })
                .subscribe(new Subscriber<LuckyBean>() {
                    @Override
                    public void onCompleted() {
                        // The error face is also shown when the stream completes without ever
                        // delivering a result.
                        if (mLuckyBean == null) {
                            mChangeFaces.showNetErrorView();
                        } else {
                            initView();
                            mChangeFaces.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mChangeFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(LuckyBean luckyBean) {
                        mLuckyBean = luckyBean;

                    }
                });
        // Handed to the base class's cancel helper together with the other subscriptions.
        getCancelHelper().add(subscription);

    }

    /**
     * eventBUs监听加载数据
     *
     * @param message 订单消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void holdOrderMessage(OrderMessage message) {
        // Only LuckBuy orders trigger a reload; other order types are ignored.
        if (message.getOrderType() == OrderType.LuckBuy) {
            refreshDate(mEventId, mStageId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lucybuy_detail_bottom, container, false);
        mChangeFaces = view.findViewById(R.id.luckbuy_detail_changeFaces2);
        mRecyclerview = view.findViewById(R.id.recyclerview);
        mSwipeRefreshView = view.findViewById(R.id.refresh_layout);//刷新
        // The top layout is inflated on its own and bound by ButterKnife, so the @BindView fields
        // point into it; initView later adds it as the adapter header.
        mTopLayout = inflater.inflate(R.layout.layout_luck_buy_top, container, false);
        ButterKnife.bind(this, mTopLayout);//绑定顶部布局中的控件
        // Registered here and unregistered in onDestroyView, pairing the subscription with each
        // view lifecycle.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Missing argument keys fall back to 0.
        mEventId = arguments.getInt(EVENT_ID, 0);
        mStageId = arguments.getInt(STAGE_NO, 0);

        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDate(mEventId, mStageId);
            }
        });

        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                // Shows the loading face before refetching, so the error face does not stay
                // visible while waiting.
                mChangeFaces.showLoadingView();
                refreshDate(mEventId, mStageId);
            }
        });

        // Initial load, started only after all listeners are set.
        refreshDate(mEventId, mStageId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
