/*
 * Shows a book's purchase page: it loads the book detail, drives a state layout through loading,
 * content, empty and error views, embeds a browser for the book's web page, and binds an order
 * bar. onAttach reads productId, resolves the app component and info bridge, and builds
 * productUrl. onViewCreated then starts loadData, and on success renderContent wires sharing,
 * ordering, the browser and an order listener. When a matching order arrives, a dialog leaves the
 * screen. Subscriptions are registered with the cancel helper so they end with the fragment.
 */
package com.tellenix.page.book.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IOrderManager;
import com.tellenix.func.shop.order.OrderDoorBell;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.fragment.LoadingBrowserFragment;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.ShoppingBottomFunctionView;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BuyBookFragment extends BaseFragment {

    public static final String TAG = "BuyBookFragment";

    /**
     * It is set from the arguments in onAttach, and the annotation is read by the generated
     * injector.
     */
    @Autowired(name = "product_id", desc = "", required = true)
    String productId;


    /**
     * Bound by ButterKnife in onCreateView and nulled again by unbind in onDestroyView.
     */
    @BindView(R.id.change_face)
    StateFrameLayout mChangeFace;
    /**
     * Looked up by hand in onCreateView, not through ButterKnife.
     */
    ShoppingBottomFunctionView functionView;
    Unbinder unbinder;

    private AppComponent appComponent;
    private IAppInfoBridge appInfoBridge;
    /**
     * Kept so a repeated renderContent can drop the previous order listener before subscribing
     * again.
     */
    private Subscription subscribeOrderInfo;

    /**
     * Built in onAttach. It serves as both the share link and the embedded browser page.
     */
    String productUrl;


    /**
     * Requests the detail on the io scheduler and delivers results on the main thread.
     * doOnSubscribe shows the loading view once the request is subscribed. It is called on first
     * view creation and again on each reload.
     */
    private void loadData() {
        Subscription subscription = ApiClient
                .getMainApiService()
                .getBookDetail(productId, UserInfoManager.getInstance(requireContext()).getUserInfo().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mChangeFace.showLoadingView();
                    }
                })
                .subscribe(new SingleSubscriber<BookDetailBean>() {
                    @Override
                    public void onSuccess(BookDetailBean bookDetailBean) {
                        // A response without a detail shows the empty view, so renderContent
                        // always gets a non-null detail.
                        if (bookDetailBean.getDetail() != null) {
                            mChangeFace.showContentView();
                            renderContent(bookDetailBean);
                        } else {
                            mChangeFace.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        // Any failure, including the lookup of the user name above, ends in the
                        // network-error view, which offers reload.
                        mChangeFace.showNetErrorView();
                    }
                });
        // Registering with the cancel helper lets the request be cancelled with the fragment
        // instead of touching views after they are gone.
        getCancelHelper().add(subscription);
    }

    /**
     * The id travels under "product_id", the same key that onAttach and the injector read.
     */
    public static BuyBookFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString("product_id", productId);
        BuyBookFragment fragment = new BuyBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Can run again after each successful reload, so every step below avoids duplicates or
     * replaces the earlier state.
     */
    private void renderContent(final BookDetailBean bookDetailBean) {
        getView().findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.tellenix.func.sharesdk.ShareHelper.getInstance(requireContext()).share(
                        requireActivity(), "order",
                        bookDetailBean.getDetail().getName(),
                        null, productUrl, null,
                        null
                );
            }
        });

        // The order uses this screen's productId plus the detail's name and price.
        OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.Book, productId, bookDetailBean.getDetail().getName(), bookDetailBean.getDetail().getPrice(), true);
        functionView.bindOrder(orderDoorBell, true);

        // The browser child is added once. On reload, the existing tagged fragment is kept.
        if (getChildFragmentManager().findFragmentByTag("browser") == null) {
            LoadingBrowserFragment fragment = LoadingBrowserFragment.newInstance(productUrl);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.browser_container, fragment, "browser")
                    .commitNowAllowingStateLoss();
        }

        // The previous listener from an earlier render is ended first, so only one dialog source
        // is active.
        if (subscribeOrderInfo != null && !subscribeOrderInfo.isUnsubscribed()) {
            subscribeOrderInfo.unsubscribe();
        }


        subscribeOrderInfo = appInfoBridge.observeOrderInfo()
                .filter(new Func1<IOrderManager.IOrderInfo, Boolean>() {
                    @Override
                    public Boolean call(IOrderManager.IOrderInfo iOrderInfo) {
                        // The detail's numeric id is compared as text. An id of 42 matches an
                        // order whose product id is "42".
                        return org.apache.commons.lang3.StringUtils.equals(iOrderInfo.getProductId(), String.valueOf(bookDetailBean.getDetail().getId()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IOrderManager.IOrderInfo>() {
                    @Override
                    public void call(IOrderManager.IOrderInfo orderInfo) {
                        // The dialog cannot be dismissed by tapping outside it. Its only button
                        // closes the screen through the activity's back handling.
                        new AlertDialog.Builder(requireContext())
                                .setCancelable(false)
                                .setMessage("")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requireActivity().onBackPressed();
                                    }
                                })
                                .show();
                    }
                });
        getCancelHelper().add(subscribeOrderInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // Validate.notNull throws a NullPointerException, so a fragment created without
        // newInstance fails here at attach time.
        Validate.notNull(args);
        productId = args.getString("product_id");
        Validate.notNull((Object) productId);

        appComponent = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());
        Validate.notNull(appComponent);

        appInfoBridge = appComponent.getAppInfoBridge();
        Validate.notNull(appInfoBridge);

        // The placeholders are replaced in order. Product type P and id 7 give the path
        // books/P/7/index.html under the fixed domain.
        productUrl = "$domain/books/$productType/$id/index.html"
                .replace("$domain", "http://www.learnapp.example")
                .replace("$productType", appInfoBridge.getProductInfo().getProductType())
                .replace("$id", productId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_transparent_toolbar, container, false);
        // Uses the same inflated view that ButterKnife binds next.
        functionView = view.findViewById(R.id.shopping_bottom_function);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mChangeFace so the destroyed view is not kept. Calling unbind twice throws.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        // Reload reruns the whole request, which can render content again.
        mChangeFace.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View changeFace) {
                loadData();
            }
        });
        loadData();
    }

}
