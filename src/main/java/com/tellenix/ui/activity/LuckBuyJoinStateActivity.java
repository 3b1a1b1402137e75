/*
 * Shows the user's one-yuan-buy records in two tabs, joined and won, built from a single
 * getMyOnePriceLog request. Until that request answers, or after it fails, tvEmpty covers the
 * pager with loading or tap-to-retry text. When the page is opened with an order id after a
 * payment, a result banner also appears. The banner fills in the codes from getLatestLuckCodes and
 * opens the stage's detail page when tapped. Both requests run on the io scheduler, deliver their
 * results on the main thread and are handed to getOnDestoryCencelHelper.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tellenix.bean.LuckBuyLatestLuckCodes;
import com.tellenix.bean.LuckBuyMyBond;
import com.tellenix.contract.AppComponent;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.LuckBuyBondIJoinedFragment;
import com.tellenix.ui.fragment.LuckBuyBondIWinedFragment;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的一元购：参与记录与中奖记录两页。支付成功后打开时，顶部还显示这次参与得到的抽奖号码，点击可查看该期详情。
 */
public class LuckBuyJoinStateActivity extends BaseActivity {

    private static final String EXTRA_LUCK_BUY_ID = "luck_buy_id";
    private static final String EXTRA_STAGE_ID = "stage_id";
    private static final String EXTRA_ORDER_ID = "order_id";

    /**
     * Holds the tab title and fragment for each page; it is rebuilt on every successful load, and
     * the pager adapter reads it by position.
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tvEmpty;
    private View llJoinResult;
    private TextView tvJoinResult;
    private TextView tvLuckyCodes;

    public static void start(Context context) {
        startFrom(context, new Intent(context, LuckBuyJoinStateActivity.class));
    }

    /**
     * 支付成功后打开
     *
     * @param luckBuyId 一元购活动id
     * @param stageId   期号
     * @param orderId   订单号
     */
    public static void start(Context context, int luckBuyId, int stageId, String orderId) {
        // The order id only marks this kind of start: onCreate checks whether it is present and
        // never reads its value.
        startFrom(context, new Intent(context, LuckBuyJoinStateActivity.class)
                .putExtra(EXTRA_LUCK_BUY_ID, luckBuyId)
                .putExtra(EXTRA_STAGE_ID, stageId)
                .putExtra(EXTRA_ORDER_ID, orderId));
    }

    private void loadJoinResult(final int luckBuyId, final int stageId) {
        // The banner appears before the request so the payment result shows at once; only the
        // codes line waits for the network.
        llJoinResult.setVisibility(View.VISIBLE);
        tvJoinResult.setText("参与成功");
        tvLuckyCodes.setText("正在获取您的抽奖号码...");
        llJoinResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckBuyDetailActivity.start(LuckBuyJoinStateActivity.this,
                        new LuckBuyDetailActivity.LuckyBuyDoorBell(luckBuyId, stageId));
            }
        });
        // Asks for this user's latest codes in this event; stageId is not sent, so the stage shown
        // comes from the response.
        Subscription subscription = ApiClient.getMainApiService()
                .getLatestLuckCodes(UserInfoManager.getInstance(this).getUsername2(), luckBuyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckBuyLatestLuckCodes>() {
                    @Override
                    public void onNext(LuckBuyLatestLuckCodes codes) {
                        // Null, missing or empty codes all fall back to the same hint that a
                        // failed request shows.
                        if (codes == null || codes.getQcodes() == null || codes.getQcodes().isEmpty()) {
                            tvLuckyCodes.setText("抽奖号码稍后可在参与记录中查看");
                        } else {
                            // Codes are joined with a full-width comma, so stage 5 with codes 01
                            // and 02 gives 第5期 您的抽奖号码：01，02.
                            tvLuckyCodes.setText(String.format(Locale.getDefault(), "第%d期 您的抽奖号码：%s",
                                    codes.getStageNo(), TextUtils.join("，", codes.getQcodes())));
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tvLuckyCodes.setText("抽奖号码稍后可在参与记录中查看");
                    }
                });
        getOnDestoryCencelHelper().add(subscription);
    }

    private void loadMyBond() {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("加载中...");
        // Removes the retry listener while a request is running, so taps on the loading text start
        // no second request.
        tvEmpty.setOnClickListener(null);
        String username = UserInfoManager.getInstance(this).getUsername2();
        // Records are fetched per user and product type.
        String productType = AppComponent.obtain(this).getAppInfoBridge().getProductInfo().getProductType();
        Subscription subscription = ApiClient.getMobileUserApiService()
                .getMyOnePriceLog(username, productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<LuckBuyMyBond>() {
                    @Override
                    public void onNext(LuckBuyMyBond myBond) {
                        showMyBond(myBond);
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
                                loadMyBond();
                            }
                        });
                    }
                });
        getOnDestoryCencelHelper().add(subscription);
    }

    private void showMyBond(LuckBuyMyBond myBond) {
        tvEmpty.setVisibility(View.GONE);
        // The list is cleared first so that a reload after a retry does not append a second pair
        // of tabs.
        pages.clear();
        pages.add(LuckBuyBondIJoinedFragment.createPair(myBond.getAllPayList()));
        pages.add(LuckBuyBondIWinedFragment.createPair(myBond.getMyLuckyList()));
        // The adapter reads pages on each call, so its count and titles follow the list that was
        // just filled.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).second;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).first;
            }
        });
        // Tabs take their titles from the adapter, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_buy_join_state_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tvEmpty = findViewById(R.id.tv_empty);
        llJoinResult = findViewById(R.id.ll_join_result);
        tvJoinResult = findViewById(R.id.tv_join_result);
        tvLuckyCodes = findViewById(R.id.tv_lucky_codes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Only the presence of the order id decides whether the banner appears; a missing event id
        // or stage id is read as 0.
        if (intent.hasExtra(EXTRA_ORDER_ID)) {
            loadJoinResult(intent.getIntExtra(EXTRA_LUCK_BUY_ID, 0), intent.getIntExtra(EXTRA_STAGE_ID, 0));
        } else {
            llJoinResult.setVisibility(View.GONE);
        }
        // The records load for both kinds of start.
        loadMyBond();
    }
}
