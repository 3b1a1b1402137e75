/*
 * Lists the current events as pager pages, one LuckBuyBottomFragment each, fetched by
 * getCurrentEventList for the app's product type. Each page reports the user's join count for its
 * stage back through updateLuckyBuyCount. The counts are kept by position in joinedCounts, and the
 * bottom bar shows the count and price for the selected page. Joining goes through join, which
 * needs a login and then opens the order page with the event and stage. The toolbar item opens the
 * user's records, also behind a login.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.bean.LuckyBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.func.shop.order.OrderDoorBell;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.LuckBuyBottomFragment;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一元购：当前进行中的活动，每个活动一页(LuckBuyBottomFragment)，底部显示本期参与次数与参与按钮。
 */
@Route(path = "/shop/lucky_buy", name = "一元购")
public class LuckyBuyActivity extends BaseActivity {

    /**
     * Events in pager order; pager positions, joinedCounts keys and the fragments' reports all
     * index this list.
     */
    private final List<LuckyBean.EventBean> events = new ArrayList<>();
    /**
     * 每页(活动)中当前用户本期的参与次数，由各页在加载后报告
     */
    private final SparseIntArray joinedCounts = new SparseIntArray();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tvEmpty;
    private TextView tvJoinCount;
    private Button btnJoin;

    public static void start(Context context) {
        startFrom(context, new Intent(context, LuckyBuyActivity.class));
    }

    /**
     * 参与一元购：登录后进入支付页，订单附带本期期号与双倍返券次数
     */
    static void join(final Activity activity, final LuckyBean.EventBean event, final String stageId) {
        Login2Activity.checkLogin(activity, new Runnable() {
            @Override
            public void run() {
                // The buy count limit is at least 1: an event limit of 0 or less becomes 1, while
                // a limit of 5 stays 5.
                OrderDoorBell doorBell = new OrderDoorBell(OrderType.LuckBuy, String.valueOf(event.getId()),
                        event.getEventName(), event.getPrice(), false, 0, null,
                        Math.max(1, event.getLimitCount()), null);
                Map<String, Object> data = new HashMap<>();
                data.put(OrderDoorBell.ExtraKeys.LUCK_BUY_DOUBLE_TIMES, event.getDoubleTimes());
                // A null stage is sent as an empty string.
                data.put("stageId", stageId == null ? "" : stageId);
                doorBell.setData(data);
                // The order page gets the door bell's values one by one, with the extra data
                // passed as the HashMap's toString text.
                AppComponent.obtain(activity).getPageNavigator().startOrder(activity,
                        doorBell.getId(),
                        doorBell.getProductName(),
                        doorBell.getOrderType().ordinal(),
                        doorBell.getPrice(),
                        doorBell.getPrivilegePrice(),
                        doorBell.getPrivilegeDesc(),
                        doorBell.getBuyCountLimit(),
                        doorBell.isNeedUserMailAddress(),
                        doorBell.getData().toString());
            }
        });
    }

    /**
     * Called by the page at position once it knows how often the user joined its current stage.
     */
    public void updateLuckyBuyCount(int count, int position) {
        joinedCounts.put(position, count);
        // A count for a page that is not on screen is only stored; showJoinState reads it when
        // that page is selected.
        if (viewPager.getCurrentItem() == position) {
            showJoinState(position);
        }
    }

    private void showJoinState(int position) {
        // Covers the -1 used before loading, an empty event list and a stale position: the count
        // text is cleared and joining is disabled.
        if (position < 0 || position >= events.size()) {
            tvJoinCount.setText(null);
            btnJoin.setEnabled(false);
            return;
        }
        LuckyBean.EventBean event = events.get(position);
        // A page that has not reported yet shows as not joined.
        int count = joinedCounts.get(position, 0);
        tvJoinCount.setText(count == 0 ? "您还未参与本期" : String.format(Locale.getDefault(), "您已参与本期%d次", count));
        btnJoin.setEnabled(true);
        btnJoin.setText(String.format(Locale.getDefault(), "立即参与 ￥%s", event.getPrice()));
    }

    private void loadEvents() {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("加载中...");
        // There is no retry while loading; onError sets the retry listener again.
        tvEmpty.setOnClickListener(null);
        String productType = AppComponent.obtain(this).getAppInfoBridge().getProductInfo().getProductType();
        Subscription subscription = ApiClient.getMobileUserApiService()
                .getCurrentEventList(productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckyBean>() {
                    @Override
                    public void onNext(LuckyBean luckyBean) {
                        showEvents(luckyBean.getEventList());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("加载失败，点击重试");
                        tvEmpty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadEvents();
                            }
                        });
                    }
                });
        getOnDestoryCencelHelper().add(subscription);
    }

    private void showEvents(List<LuckyBean.EventBean> eventList) {
        events.clear();
        // Old counts are dropped because their positions belong to the previous list.
        joinedCounts.clear();
        if (eventList != null) {
            events.addAll(eventList);
        }
        if (events.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无一元购活动");
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its event id and its position, and it later passes that position
                // back to updateLuckyBuyCount.
                return LuckBuyBottomFragment.newInstance(null, events.get(position).getId(), position);
            }

            @Override
            public int getCount() {
                return events.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return events.get(position).getEventName();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are only needed when there is more than one event, so a single event hides them.
        tabLayout.setVisibility(events.size() > 1 ? View.VISIBLE : View.GONE);
        // The page-change listener reacts only to later page changes, so the state of the first
        // page shown is set here.
        showJoinState(viewPager.getCurrentItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_buy_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tvEmpty = findViewById(R.id.tv_empty);
        tvJoinCount = findViewById(R.id.tv_join_count);
        btnJoin = findViewById(R.id.btn_join);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The records page needs a login; checkLogin opens the login page first when the user is
        // logged out.
        toolbar.getMenu().add("我的记录").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Login2Activity.checkLogin(LuckyBuyActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        LuckBuyJoinStateActivity.start(LuckyBuyActivity.this);
                    }
                });
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showJoinState(position);
            }
        });
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                // Ignores taps while there is no event at the current position, for example before
                // the list loads.
                if (position >= 0 && position < events.size()) {
                    LuckyBean.EventBean event = events.get(position);
                    // Joins the event's current stage as given by getNowStage.
                    join(LuckyBuyActivity.this, event, event.getNowStage());
                }
            }
        });
        // Starts with the bottom bar empty and joining disabled until the events arrive.
        showJoinState(-1);
        loadEvents();
    }
}
