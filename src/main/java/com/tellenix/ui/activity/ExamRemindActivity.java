/*
 * Shows the countdown to the user's exam and a list of exam notes fetched from the server.
 * onCreate binds the views, starts loadTestInfo on a worker thread and then configures the views.
 * The worker stores the parsed TestInfoBean in the shared testInfo field and hands control back to
 * the main thread through handler. The handler fills the list, switches the ChangingFaces2 state
 * and animates the day counter. The error view's reload action repeats the same load, and the
 * toolbar action opens a calendar app.
 */
package com.tellenix.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.TestInfoBean;
import com.tellenix.global.AppApplication;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.TestInfoAdapter;
import com.tellenix.ui.view.DayTimer;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil2;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

@Route(path = "/news/kaoshitixing")
public class ExamRemindActivity extends BaseActivity{

    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_change_face)
    ChangingFaces2 mChangingFace;
    @BindView(R.id.id_day_timer)
    DayTimer mDayTimer;
    @BindView(R.id.id_username)
    TextView mUsername;
    @BindView(R.id.id_test_type)
    TextView mTestType;
    /**
     * Message codes the worker thread sends to handler; handleMessage ignores any other value.
     */
    public static final int MSG_LOAD_SUCCESS = 0;//加载成功
    public static final int MSG_LOAD_EMPTY = 1;//加载成功,但是没有数据
    private String className = getClass().getName();
    /**
     * Written by the worker thread in loadTestInfo and read on the main thread by handler and
     * animateTimer; it is assigned before the message is sent, so the handler sees the parsed
     * result.
     */
    TestInfoBean testInfo;

    /**
     * With no network it shows the error view and never starts the request. An empty response
     * shows the error view through the handler.
     */
    private void loadTestInfo() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            mChangingFace.showNetErrorView();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL depends on the login name and the current product type, so a different
                // user or product fetches different notes.
                String orihttpUrl = ApiUrls.getTestInfoUrl(AppApplication.getUserInfoManager().getLoginName(), AppApplication.getCurrentProduct().getProductType());
                // Blocking network call, which is why the whole load runs off the main thread.
                String responseStr = NetUtil.getInstance(getApplicationContext()).request(NetUtil.CacheType.NetFirst, orihttpUrl);
                if (!TextUtils.isEmpty(responseStr)) {
                    //解析json结果
                    testInfo = TestInfoBean.objectFromData(responseStr);
                    Message message = new Message();
                    if (CollectionUtils.check(testInfo.getNotes())) {//如果没有数据
                        message.what = MSG_LOAD_EMPTY;
                    } else {
                        message.what = MSG_LOAD_SUCCESS;
                    }
                    handler.sendMessage(message);
                } else {
                    // Views may only be touched on the main thread, so the error view is posted
                    // through handler rather than shown from the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mChangingFace.showNetErrorView();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs after loadTestInfo in onCreate, but handler only processes messages once onCreate has
     * returned on the main thread, so the labels and layout manager are set before any result is
     * shown.
     */
    private void initViews() {
        initToolbar();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Guests get a fixed placeholder name; logged-in users get the same prefix followed by
        // their login name.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            mUsername.setText("示例游客学员");
        } else {
            mUsername.setText("示例学员" + UserInfoManager.getInstance().getLoginName());
        }
        mTestType.setText("距离" + AppProductManager.getInstance().getCurrentProduct2().getProductCnName() + "考试还有");
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Reloading shows the loading view first, then repeats the whole fetch, including the
        // network check.
        mChangingFace.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                mChangingFace.showLoadingView();
                loadTestInfo();
            }
        });
    }

    private void initToolbar() {
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setTitle("考试提醒");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mToolbar.setNavigationContentDescription("返回");
    }

    /**
     * Created without an explicit Looper while the activity is constructed on the main thread, so
     * it is bound to the main looper and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        //Handler是用来在主线程中画页面的
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    // A new adapter is built for each successful load, so a reload replaces the
                    // previous list contents.
                    mRecyclerView.setAdapter(new TestInfoAdapter(testInfo));
                    mChangingFace.showContentView();
                    animateTimer();
                    break;
                case MSG_LOAD_EMPTY://没有数据
                    mChangingFace.showEmptyView();
                    mRecyclerView.setVisibility(View.GONE);
                    break;
            }

        }
    };

    /**
     * Counts the day display up from 0 to the days left, at 70 ms per day after a 500 ms delay;
     * for example 30 days animates over 2100 ms. A negative value skips the animation and leaves
     * the timer text as it was.
     */
    public void animateTimer() {
        if (testInfo.getLeft() >= 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, testInfo.getLeft()).setDuration(testInfo.getLeft() * 70);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    mDayTimer.setText(String.valueOf(animatedValue));
                    mDayTimer.postInvalidate();
                }
            });
            valueAnimator.setStartDelay(500);
            valueAnimator.start();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated and bound before loadTestInfo, which can show the net error
        // view synchronously when there is no network.
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        loadTestInfo();
        initViews();
    }


    /**
     * Opens a calendar app by explicit component. Build.VERSION.SDK is the API level as a string;
     * level 8 and above use the com.android.calendar package, lower levels use
     * com.google.android.calendar with the same activity class.
     */
    @OnClick(R.id.id_action_setting)
    public void onclick() {
        try {
            Intent intent = new Intent();
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                ComponentName cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                intent.setComponent(cn);
            } else {
                ComponentName cn = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
                intent.setComponent(cn);
            }
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil2.show("打开日历失败", 0);
        }
    }
}
