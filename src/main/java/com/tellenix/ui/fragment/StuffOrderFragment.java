/*
 * Lists the signed-in user's book orders for the current product in an expandable list inside a
 * swipe-refresh layout with empty, error and loading states. loadDataAndRefreshView fetches the
 * order response, keeps its base path and emits each order. Each order gets its image path
 * prefixed and a logistics query result attached, and then joins mBookOrderBeanList, the same list
 * the adapter was built with. The first load starts in onViewCreated; pull-to-refresh and the
 * state layout's reload run the same method again, and a click reported by the adapter toggles the
 * matching group.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.global.AppApplication;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.EbusinessApi;
import com.tellenix.ui.adapter.StuffOrderAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.listeners.ItemClickListener;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.rx.CancelableSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 描述:我的——我的订单-课本订单
 */
public class StuffOrderFragment extends BaseFragment implements ItemClickListener<StuffOrderBean.BookOrderBean> {
    public static final String TAG = "StuffOrderFragment";

    @BindView(com.sytatia.escode.R.id.changingfaces_stufforder)
    StateFrameLayout mChangingfacesStufforder;

    @BindView(com.sytatia.escode.R.id.swipe_refresh)
    BaseSwipeRefreshLayout mSwipeRefresh;
    /**
     * Looked up inside the swipe layout in onCreateView rather than bound by ButterKnife.
     */
    ExpandableListView mExpandableListView;

    private Unbinder unBinder;
    /**
     * Shared with the adapter and refilled on each load: cleared on start and appended to for each
     * item.
     */
    private List<StuffOrderBean.BookOrderBean> mBookOrderBeanList = new ArrayList<>();

    /**
     * Field initializers run in declaration order, so the list above already exists when the
     * adapter receives it; placing this line above it would pass null.
     */
    private final StuffOrderAdapter mOrderListAdapter = new StuffOrderAdapter(mBookOrderBeanList);


    //订单基础路径
    private String mBaseUrl;


    private void loadDataAndRefreshView() {


        String userName = AppApplication.getUserInfoManager().getUsername2();
        Subscription subscription = ApiClient.getMainApiService().getBooks(AppApplication.getCurrentProduct().getProductType(), userName)
                .concatMap(new Func1<StuffOrderBean, Observable<StuffOrderBean.BookOrderBean>>() {
                    @Override
                    public Observable<StuffOrderBean.BookOrderBean> call(StuffOrderBean stuffOrderBean) {
                        // Kept in a field because the later map step needs it for every order of
                        // this response.
                        mBaseUrl = stuffOrderBean.getBasepath();
                        return Observable.from(stuffOrderBean.getList());
                    }
                })
                .map(new Func1<StuffOrderBean.BookOrderBean, StuffOrderBean.BookOrderBean>() {
                    @Override
                    public StuffOrderBean.BookOrderBean call(StuffOrderBean.BookOrderBean ebusinessOrderList) {

                        // Turns a relative image path into a full one: base path P and image name
                        // N become P followed directly by N.
                        ebusinessOrderList.setExchangeImg(mBaseUrl+ebusinessOrderList.getExchangeImg());

                        //查询物流order_code
                        String logisticCode = ebusinessOrderList.getLogisticCode();
                        String logisticNo = ebusinessOrderList.getLogisticNo();
                        // The query result is returned directly, so each order waits for its own
                        // lookup; this runs upstream of observeOn, on whichever thread emits the
                        // orders.
                        EbusinessOrderHandleBean ebusinessOrderHandleBean = EbusinessApi.queryLogistics(requireContext(), logisticCode, logisticNo);
                        EbusinessApi.processResult(ebusinessOrderHandleBean);

                        // The setter's return value is the item passed on downstream.
                        return ebusinessOrderList.setEbusinessOrderHandleBean(ebusinessOrderHandleBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // By the time the stream ends the view may already be unbound, which sets
                        // this field to null.
                        if (mSwipeRefresh != null) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }

                })
                .subscribe(new CancelableSubscriber<StuffOrderBean.BookOrderBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Clearing on subscribe makes a refresh replace the old orders instead of
                        // appending to them.
                        mBookOrderBeanList.clear();
                        mOrderListAdapter.setData(mBookOrderBeanList);
                    }

                    @Override
                    public void onNext(StuffOrderBean.BookOrderBean ebusinessOrderList) {
                        mBookOrderBeanList.add(ebusinessOrderList);
                        mOrderListAdapter.setData(mBookOrderBeanList);
                    }

                    /**
                     * Notifies the Subscriber that the {@code Observable} has finished sending push-based notifications.
                     * <p>
                     * The {@code Observable} will not call this method if it calls {@link #onError}.
                     */
                    @Override
                    public void onCompleted() {
                        // An empty result shows the empty state; the adapter is told of each
                        // change to the list as it happens.
                        if (CollectionUtils.isEmpty(mBookOrderBeanList)) {
                            mChangingfacesStufforder.showViewState(StateFrameLayout.ViewState.EMPTY, "暂无订单",null);
                        } else {
                            mChangingfacesStufforder.showContentView();
                            mOrderListAdapter.setData(mBookOrderBeanList);
                        }
                    }

                    /**
                     * Notifies the Subscriber that the {@code Observable} has experienced an error condition.
                     * <p>
                     * If the {@code Observable} calls this method, it will not thereafter call {@link #onNext} or
                     * {@link #onCompleted}.
                     */
                    @Override
                    public void onError(Throwable e) {
                        // The parent handler runs first, then the error face offers a reload.
                        super.onError(e);
                        mChangingfacesStufforder.showNetErrorView();
                    }
                });
        // Handed to the base class's cancel helper.
        getCancelHelper().add(subscription);
    }

    public static StuffOrderFragment newInstance() {

        // No arguments are needed; an empty bundle is set.
        Bundle args = new Bundle();
        StuffOrderFragment fragment = new StuffOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.sytatia.escode.R.layout.fragment_stufforder, container, false);

        unBinder = ButterKnife.bind(this, inflate);


        mExpandableListView = mSwipeRefresh.findViewById(com.sytatia.escode.R.id.expandablelistview);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataAndRefreshView();
            }
        });
        // Item clicks come back to this fragment through onclick below.
        mOrderListAdapter.setOnItemClickListener(this);
        mExpandableListView.setAdapter(mOrderListAdapter);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the click to the list's default expand and collapse
                // handling.
                return false;
            }
        });

        mChangingfacesStufforder.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Loading face shown before the reload starts.
                mChangingfacesStufforder.showLoadingView();
                loadDataAndRefreshView();
            }
        });
        return inflate;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, which sets the bound view fields
        // to null.
        unBinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First load, started after the view and its listeners exist.
        loadDataAndRefreshView();

    }

    @Override
    public void onclick(StuffOrderBean.BookOrderBean item, int state, int position) {
        // The state argument is used as the group position to toggle; passing true to expandGroup
        // animates the expansion.
        if (mExpandableListView.isGroupExpanded(state)) {
            mExpandableListView.collapseGroup(state);
        } else {
            mExpandableListView.expandGroup(state, true);
        }
    }
}
