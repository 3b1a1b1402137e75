/*
 * Full-screen, non-cancelable dialog confirming a placed order, showing the course name and price
 * given to newInstance. onViewCreated reads the arguments back. The order's type decides what the
 * button does. Normally it dismisses the dialog and finishes the host activity. For a Book order
 * the button is relabelled to view orders, and it runs the same close path and then opens
 * OrderListActivity. showAllowingStateLoss adds the dialog with a commit that tolerates
 * already-saved activity state.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.func.shop.order.OrderDoorBell;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.ui.activity.OrderListActivity;
import com.sytatia.escode.R;

/**
 * 序言：下单成功的提示对话框
 */
public class OrderSuccessDialogFgt extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "OrderSuccessDialogFgt";
    private Unbinder unBinder;
    /**
     * Order object restored from the arguments in onViewCreated; only its order type is read here.
     */
    private OrderDoorBell mOrderDoorBell;
    @BindView(R.id.tv_coursename)
    TextView mTvCoursename;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;


    /**
     * Keys DATA1 to DATA3 must match the reads in onViewCreated. Because the values live in the
     * arguments bundle, they are available again when the fragment is recreated.
     */
    public static OrderSuccessDialogFgt newInstance(String courseName, String price, OrderDoorBell orderType) {
        Bundle args = new Bundle();
        args.putString("DATA1", courseName);
        args.putString("DATA2", price);
        args.putSerializable("DATA3", orderType);
        OrderSuccessDialogFgt fragment = new OrderSuccessDialogFgt();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default button action. getActivity can return null once the fragment is detached, hence the
     * check before finish.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme makes the dialog cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.dialog_order_success, null);
        unBinder = ButterKnife.bind(this, view);
        // Features are requested here, before DialogFragment sets the returned view as the
        // dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argument = getArguments();
        String name = argument.getString("DATA1");
        String price = argument.getString("DATA2");
        // Cast back to OrderDoorBell. getOrderType is called on it below, so a missing DATA3 would
        // fail here.
        mOrderDoorBell = (OrderDoorBell) argument.getSerializable("DATA3");
        mTvCoursename.setText(name);
        mTvPrice.setText(price);
        mBtnSubmit.setOnClickListener(this);
        // The back key and outside taps cannot close the dialog; only the button does.
        setCancelable(false);
        //当订单类型为预约的时候，给出不同提示即可
        if (mOrderDoorBell.getOrderType() == OrderType.Book) {
            mBtnSubmit.setText("查看订单");
            // Replaces the default listener set above. It runs the default close path first and
            // then starts the order list.
            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderSuccessDialogFgt.this.onClick(v);
                    OrderListActivity.start(getActivity());
                }
            });
        }
    }

    /**
     * commitAllowingStateLoss lets this be called after the activity saved its state. The added
     * dialog may then be missing if the activity is later restored.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager){
        fragmentManager.beginTransaction()
                .add(this, OrderSuccessDialogFgt.TAG)
                .commitAllowingStateLoss();
    }
}
