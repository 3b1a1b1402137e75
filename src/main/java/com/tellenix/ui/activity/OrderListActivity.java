/*
 * Shows the order list by placing a StuffOrderFragment in the frame layout under a toolbar whose
 * navigation button finishes the activity.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.StuffOrderFragment;
import com.sytatia.escode.R;

/**
 * 订单列表
 */
@Route(path = "/shop/book_order", name = "图书订单")
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.toobar)
    Toolbar mToobar;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;


    private void setupView() {
        mToobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tag check stops a second fragment being added when the activity is recreated and the
        // FragmentManager has already restored the first one.
        if (getSupportFragmentManager().findFragmentByTag("StuffOrderFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, StuffOrderFragment.newInstance(), "StuffOrderFragment").commit();
        }
    }


    /**
     * Starts the activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        setupView();
    }
}
