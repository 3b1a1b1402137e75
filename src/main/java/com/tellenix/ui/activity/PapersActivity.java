/*
 * Shows a question-bank list for one PageSet and hosts FreeTopicFragment for FREE_TOPIC or
 * VIPTopicFragment for any other set. onCreate first takes the set from an explicit "page_set"
 * extra, or, when that is absent, maps the ARouter "page_index" to a set. It then reads an
 * optional point and calls setupFragment, which sets the layout and toolbar and adds a fragment
 * only if the container is empty. setTitle shows the set's name followed by a smaller subtitle.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.enumerate.PageSet;
import com.tellenix.global.AppApplication;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.FreeTopicFragment;
import com.tellenix.ui.fragment.VIPTopicFragment;
import com.tellenix.ui.fragment.base.ExpendableListViewFragment;
import com.tellenix.util.Analytics;
import com.tellenix.util.ThreadUtil;
import com.sytatia.escode.R;

import java.util.HashMap;

@Route(path = "/tiku/list", extras = 1, name = "题库列表")
public class PapersActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fl_papers)
    FrameLayout mFrameLayout;

    /**
     * Also passed to ThreadUtil.execute with the tracking job.
     */
    public static final String TAG = "PapersActivity";
    /**
     * Must be set before setupFragment, setupToolbar or setTitle run, since each reads it.
     */
    public PageSet pageSet;
    /**
     * Optional Parcelable extra, possibly null, passed to whichever fragment is created.
     */
    private Point point;

    /**
     * Only consulted when there is no "page_set" extra; values 2, 3 and 4 map to sets, and
     * anything else, including 0 when the extra is absent, gives FREE_TOPIC.
     */
    @Autowired(name = "page_index", desc = "这是页面索引:1.章节练习；2.模拟考试;3.历年真题;4.考前押题;")
    short pageIndex;

    /**
     * Same as startWithPoint with no point.
     */
    public static void start(Context context, PageSet pageSet) {
        startWithPoint(context, pageSet, null);
    }

    /**
     * Both extras are put even when null; onCreate treats a null page_set as "use page_index".
     */
    public static void startWithPoint(Context context, PageSet pageSet, Point point) {
        Intent intent = new Intent();
        intent.putExtra("page_set", pageSet);
        intent.putExtra("point", point);
        intent.setClass(context, PapersActivity.class);
        context.startActivity(intent);
    }

    private void setupFragment() {
        setContentView(R.layout.activity_papers);
        ButterKnife.bind(this);
        setupToolbar();
        // On recreation the restored fragment is kept and no new one is added, though the layout
        // and toolbar are set up again.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_papers) != null) {
            return;
        }
        ExpendableListViewFragment fragment;
        switch (pageSet) {
            case FREE_TOPIC:
                fragment = FreeTopicFragment.newInstance(point);
                break;
            default:
                fragment = VIPTopicFragment.newInstance(pageSet, point);
                // Tracking runs once per new fragment for every non-free set and is skipped when a
                // fragment is restored.
                trackPage();
                break;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_papers, fragment, fragment.getClass().getSimpleName()).commit();
    }

    private void trackPage() {
        ThreadUtil.execute(TAG, new Runnable() {
            @Override
            public void run() {
                // The VIP check runs on the ThreadUtil thread; only non-VIP users fire the
                // "TikuList" event, with an empty parameter map.
                if (!AppApplication.getUserInfoManager().isTopicVip2()) {
                    Analytics.onEvent("TikuList", new HashMap<String, String>());
                }
            }
        });
    }

    public void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The base title is the set's display text; setTitle later puts a subtitle after it.
        mToolbar.setTitle(pageSet.getStr(mActivity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before everything else, so pageIndex is filled before the fallback
        // switch reads it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // An explicit PageSet extra wins over pageIndex.
        pageSet = (PageSet) getIntent().getSerializableExtra("page_set");
        if (pageSet == null) {
            switch (pageIndex) {
                case 2:
                    pageSet = PageSet.MOCK_EXAM;
                    break;
                case 3:
                    pageSet = PageSet.HISTORY_TOPIC;
                    break;
                case 4:
                    pageSet = PageSet.FORECAST_TOPIC;
                    break;
                default:
                    pageSet = PageSet.FREE_TOPIC;
                    break;
            }

        }
        point = getIntent().getParcelableExtra("point");
        setupFragment();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The subtitle gets a 13dp span (true means dip units) over its whole length. The set's
        // text is then put before it: set text "A" and title "B" give "AB", with "B" smaller.
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//调整题库列表子标题的字号
        SpannableStringBuilder builder = new SpannableStringBuilder().append(pageSet.getStr(mActivity)).append(spannableString);
        mToolbar.setTitle(builder);
    }
}
