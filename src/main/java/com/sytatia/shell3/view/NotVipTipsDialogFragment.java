/*
 * Shows a non-cancelable, title-less dialog that offers the VIP topic library through a pay button
 * and a close button. onCreateView binds the views and fetches three bridges from AppComponent,
 * failing at once if any is null; the pay handler later needs all three. Pay runs a loading task
 * that fetches the price in the background, then on the main thread builds an order, opens the
 * order page, calls onFinish and dismisses. Close calls onFinish and dismisses directly, and
 * onDestroyView cancels a pending price task.
 */
package com.sytatia.shell3.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.util.LoadingAsyncTask;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.shell_basic.bean.OrderDoorBell;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.shell_basic.bean.TopicPriceBean;
import com.sytatia.shell3.R;

import org.apache.commons.lang3.Validate;

public class NotVipTipsDialogFragment extends DialogFragment {

    @BindView(R.id.tv_pay)
    QMUIRoundButton mTvPay;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    Unbinder unbinder;

    ITopicDataBridge topicDataBridge;
    IAppInfoBridge appInfoBridge;
    IPageNavigator pageNavigator;
    /**
     * This listener is optional. Close and a successful pay both call its onFinish, but a failed
     * price fetch does not.
     */
    private NotVipTipsListener listner;

    public static NotVipTipsDialogFragment newInstance() {
        NotVipTipsDialogFragment notVipTipsDialogFragment = new NotVipTipsDialogFragment();
        notVipTipsDialogFragment.setArguments(new Bundle());
        return notVipTipsDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Back presses and outside touches cannot close the dialog, so the two buttons are the
        // only ways out.
        setCancelable(false);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.sh_accurat_tips_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        topicDataBridge = AppComponent.obtain(requireContext()).getTopicDataBridge();
        // Validate.notNull throws NullPointerException here, so a missing bridge fails when the
        // dialog opens rather than on the pay tap.
        Validate.notNull(topicDataBridge);
        appInfoBridge = AppComponent.obtain(requireContext()).getAppInfoBridge();
        Validate.notNull(appInfoBridge);
        pageNavigator = AppComponent.obtain(requireContext()).getPageNavigator();
        Validate.notNull(pageNavigator);
        return view;
    }


    /**
     * Holds the most recent pay task so that onDestroyView can cancel it; each pay tap replaces
     * it.
     */
    LoadingAsyncTask<Void, Void, TopicPriceBean> loadingAsyncTask = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingAsyncTask != null) {
            if (!loadingAsyncTask.isCancelled()) {
                // cancel(false) marks the task cancelled without interrupting a background fetch
                // that is already running.
                loadingAsyncTask.cancel(false);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @OnClick(R.id.iv_close)
    public void onMIvCloseClick() {
        if (listner != null) {
            listner.onFinish();
        }
        dismiss();
    }

    @SuppressLint("StaticFieldLeak")
    @OnClick(R.id.tv_pay)
    public void onMTvPayClick() {
        loadingAsyncTask = new LoadingAsyncTask<Void, Void, TopicPriceBean>(requireContext(), "") {
            @Override
            protected TopicPriceBean doInBackground(Void... voids) {
                // Runs off the main thread, and the price lookup is keyed by the product type of
                // the current app.
                String priceJosn = topicDataBridge.getPriceResult(requireContext(), appInfoBridge.getProductInfo().getProductType());
                TopicPriceBean topicPriceBean;
                // A null or empty reply becomes null, which onPostExecute treats as a network
                // failure and answers with a toast.
                if (TextUtils.isEmpty(priceJosn)) {
                    topicPriceBean = null;
                } else {
                    topicPriceBean = TopicPriceBean.objectFromData(priceJosn);
                }
                return topicPriceBean;
            }

            @Override
            protected void onPostExecute(TopicPriceBean topicPriceBean) {
                super.onPostExecute(topicPriceBean);
                if (topicPriceBean == null) {
                    ToastUtil.show(requireContext(), "网络错误请重试");
                } else {
                    TopicPriceBean.PriceBean priceBean = topicPriceBean.getPrice();
                    String productName = appInfoBridge.getProductInfo().getProductName() + "题库VIP";
                    double originPrice = priceBean.getPrice();
                    // A discount of 0 means full price; otherwise the discount is a percentage of
                    // the price, so a price of 100 with a discount of 80 gives 100 * 0.8 = 80.0.
                    if (priceBean.getDiscount() != 0) {
                        float discountFloat = priceBean.getDiscount() * 1.0f / 100;
                        originPrice = priceBean.getPrice() * discountFloat;
                    }
                    // The id is turned into a string and the last argument is false. The order
                    // type is later sent as its ordinal, so reordering OrderType changes the value
                    // that startOrder receives.
                    OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.TopicLib, priceBean.getId() + "", productName, originPrice, false);
                    pageNavigator.startOrder(
                            NotVipTipsDialogFragment.this.getActivity(),
                            orderDoorBell.getId(),
                            orderDoorBell.getProductName(),
                            orderDoorBell.getOrderType().ordinal(),
                            orderDoorBell.getPrice(),
                            orderDoorBell.getPrivilegePrice(),
                            orderDoorBell.getPrivilegeDesc(),
                            orderDoorBell.getBuyCountLimit(),
                            orderDoorBell.isNeedUserMailAddress(),
                            orderDoorBell.getData().toString());
                    if (listner != null) {
                        listner.onFinish();
                    }
                    // dismissAllowingStateLoss is used because this runs after an asynchronous
                    // fetch, when the host may already have saved its state.
                    NotVipTipsDialogFragment.this.dismissAllowingStateLoss();
                }
            }
        };
        loadingAsyncTask.startWork();
    }

    public void setListner(NotVipTipsListener listner) {
        this.listner = listner;
    }

    public interface NotVipTipsListener {

        void onFinish();
    }
}
