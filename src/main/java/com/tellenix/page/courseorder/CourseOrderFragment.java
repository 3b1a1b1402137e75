/*
 * Shows the list of course packages for ordering, backed by a CourseOrderViewModel shared with the
 * host activity. onAttach obtains the view model and gives it the API service, user name and
 * product type. onCreateView binds the views and wires listeners and observers, and onViewCreated
 * starts the first load. Retry from the state layout and pull-to-refresh both call loadOrders
 * again. The view model answers through pageState, which drives the state layout and spinner, and
 * courseData, which fills the list. Tapping a row opens the shopping guide for that package's
 * price id.
 */
package com.tellenix.page.courseorder;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.ApiClient;
import com.tellenix.page.videoguide.CourseShoppingGuideActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class CourseOrderFragment extends BaseFragment {

    @BindView(R.id.state_layout)
    StateFrameLayout mStateFramLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    BaseSwipeRefreshLayout mSwipeRefresh;

    /**
     * This is obtained in onAttach and is scoped to the activity, so it must be set before any
     * view code runs.
     */
    private CourseOrderViewModel courseOrderViewModel;
    private CourseOrderAdapter courseOrderAdapter;
    Unbinder unbinder;

    /**
     * An adapter binds to one RecyclerView only, so a new adapter is made when the view is
     * destroyed. The data already loaded comes back from the activity-scoped ViewModel.
     */
    public CourseOrderFragment() {
        // Required empty public constructor
        this.courseOrderAdapter = new CourseOrderAdapter();
    }

    /**
     * This must run after ButterKnife binding because it uses the bound views. Its observers use
     * the view lifecycle, so they stop with the view and are added again when the view is rebuilt.
     */
    private void initDataAndView() {
        //状态布局，当没有网络网络时候，显示的没网页面，点击重试处理操作
        mStateFramLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                courseOrderViewModel.loadOrders();
            }
        });

        //下拉刷新处理
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                courseOrderViewModel.loadOrders();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        courseOrderAdapter.bindToRecyclerView(recyclerView);

        courseOrderViewModel.pageState.observe(getViewLifecycleOwner(), new Observer<Pair<StateFrameLayout.ViewState, String>>() {
            public void showState(@Nullable Pair<StateFrameLayout.ViewState, String> state) {
                // A null pair or a null state is ignored; a null message is passed through to the
                // state layout.
                if (state == null || state.first == null) {
                    return;
                }
                mStateFramLayout.showViewState(state.first, state.second, null);
                // The refresh spinner stays on only while the state is LOADING, so it stops on
                // error, empty or content.
                mSwipeRefresh.setRefreshing(state.first == StateFrameLayout.ViewState.LOADING);
            }

            @Override
            public void onChanged(@Nullable Pair<StateFrameLayout.ViewState, String> stateViewStateStringPair) {
                showState(stateViewStateStringPair);
            }


        });


        courseOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The sale id is the clicked row's price id turned into a string.
                String saleId = String.valueOf(courseOrderAdapter.getData().get(position).getPrice().getId());
                CourseShoppingGuideActivity.start(requireActivity(), saleId);
            }
        });

        courseOrderViewModel.courseData.observe(getViewLifecycleOwner(), new Observer<CourseOrderData>() {
            public void showOrders(@Nullable CourseOrderData courseOrderData) {
                // The base path is set first so that the rows bound by setNewData build their
                // image paths from it. The view model sets courseData only with a non-empty
                // result.
                courseOrderAdapter.setBasePath(courseOrderData.basePath);
                courseOrderAdapter.setNewData(courseOrderData.vips);
            }

            @Override
            public void onChanged(@Nullable CourseOrderData courseOrderData) {
                showOrders(courseOrderData);
            }


        });
    }

    /**
     * The bundle is empty; no arguments are read back.
     */
    public static CourseOrderFragment newInstance() {
        Bundle args = new Bundle();
        CourseOrderFragment fragment = new CourseOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity scope keeps the loaded data across view recreation. The setters run on
        // every attach, replacing the service and user each time.
        courseOrderViewModel = ViewModelProviders.of(requireActivity()).get(CourseOrderViewModel.class);
        courseOrderViewModel.setApiService(ApiClient.getMainApiService());
        IAppInfoBridge appInfoBridge = AppComponent.obtain(requireContext()).getAppInfoBridge();
        // The user name and product type are the query parameters for loadOrders, so they must be
        // set before any load starts.
        courseOrderViewModel.setUserAndProduct(appInfoBridge.getUserInfo().getUsername(), appInfoBridge.getProductInfo().getProductType());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This runs after binding; onViewCreated's load comes later, so the observers are in place
        // before the first state arrives.
        initDataAndView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The old adapter stays tied to the destroyed RecyclerView. The new one is bound in the
        // next initDataAndView, and the re-added observer refills it from courseData's last value.
        courseOrderAdapter = new CourseOrderAdapter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts a fresh load, even when the view model already holds data.
        courseOrderViewModel.loadOrders();
    }

}
