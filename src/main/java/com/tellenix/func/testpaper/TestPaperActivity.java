package com.tellenix.func.testpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.func.testpaper.dialog.MedalWallDialog;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.BaseFragmentPagerAdapter;
import com.tellenix.ui.view.TestPaperIndicator;
import com.sytatia.escode.R;

/**
 * Registers this screen with ARouter under the given path, so it can be opened by route as well as
 * through start().
 */
@Route(path = "/tiku/meiriyilian", name = "每日一练", extras = 1)
public class TestPaperActivity extends BaseActivity implements TestPaperContract.ViewContract.TestPaperInfoCallback {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.exercise_indicator)
    TestPaperIndicator mTestPaperIndicator;
    @BindView(R.id.vp_exercises)
    ViewPager mViewPager;

    TestPaperDailyHistoryFragment historyFragment;
    TestPaperDailyFragment dailyFragment;
    private MedalWallDialog medalWallDialog;

    public TestPaperActivity() {
    }


    /**
     * Opens this screen with the given uri set as the intent's data.
     */
    public static void start(Context context, Uri uri) {

        Intent starter = new Intent(context, TestPaperActivity.class);
        starter.setData(uri);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper2);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor needs API 21 and only takes effect while
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#297be8"));
        }

        // Must follow setContentView and precede the two setup calls, which use the bound view
        // fields.
        ButterKnife.bind(this);
        setupToolbar();
        initViewPager();

    }

    private void setupToolbar() {
        // 设置 app bar 的颜色
        mToolbar.setBackgroundColor(Color.parseColor("#297be8"));
        // 填充 app bar 的填充布局
        mToolbar.inflateMenu(R.menu.paper_test);
        // 去掉 toolbar 的标题
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // 显示返回图标
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is set only when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

        }
    }

    /**
     * The history fragment is created first so the daily fragment can report the max count and
     * finished tests to it. Both are kept in fields so the adapter always hands out these same
     * instances; after recreation the fields take the pages the fragment manager restored, which
     * the pager shows instead of asking the adapter.
     */
    private void initViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment restoredDaily = fm.findFragmentByTag("android:switcher:" + R.id.vp_exercises + ":0");
        Fragment restoredHistory = fm.findFragmentByTag("android:switcher:" + R.id.vp_exercises + ":1");
        historyFragment = restoredHistory != null ? (TestPaperDailyHistoryFragment) restoredHistory : TestPaperDailyHistoryFragment.newInstance();
        dailyFragment = restoredDaily != null ? (TestPaperDailyFragment) restoredDaily : TestPaperDailyFragment.newInstance();
        dailyFragment.setTestPaperMaxCountListener(historyFragment);
        mViewPager.setAdapter(new TestPaperPagerAdapter(getSupportFragmentManager()));
        mTestPaperIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onInfoLoaded(TestPaperBean testPaperBean) {
        // The dialog exists only from here on. invalidateOptionsMenu reruns onCreateOptionsMenu so
        // the medal item becomes visible.
        medalWallDialog = MedalWallDialog.getInstance(testPaperBean);
        // 根据奖章信息 更新菜单
        invalidateOptionsMenu();
    }

    @Override
    public void onInfoUpdated(TestPaperBean testPaperBean) {
        // Expects onInfoLoaded to have created the dialog already.
        medalWallDialog.setTestPaperBean(testPaperBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the daily fragment whatever the request code. The fragment filters
        // it itself.
        dailyFragment.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * viewpage 作为测试页面展示
     */
    private class TestPaperPagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * Fixed at two pages: 0 is the daily list, 1 the history.
         */
        private int pageCount = 2;

        TestPaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 yields the history fragment.
            return position == 0 ? dailyFragment : historyFragment;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.paper_test, menu);
        // Until the medal info is loaded the item stays disabled with its default visibility.
        // Afterwards it is made visible.
        MenuItem item = menu.findItem(R.id.action_medal);
        if (medalWallDialog != null) {
            item.setVisible(true);
        } else {
            item.setEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leaves the screen. Every other selection is consumed, and the dialog is
        // shown only once loaded. commitAllowingStateLoss lets the add go through even after
        // state was saved.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (medalWallDialog != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(medalWallDialog, MedalWallDialog.TAG)
                    .commitAllowingStateLoss();
        }
        return true;
    }


}
