/*
 * Shows one news channel. The activity reads a channel id and title from its intent, sets up a
 * toolbar with back navigation and a search menu, and hosts a NewsListFragment for that channel.
 * The fragment is added once, under the tag "list". The search menu item opens NewsSearchActivity
 * for the same channel.
 */
package com.tellenix.page.news;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.ui.activity.NewsSearchActivity;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

/**
 * 资讯列表页面
 */
@Route(path = "/news/channel", name = "资讯栏目页面",extras = 1)
public class NewsListActivity extends BaseActivity {
    /**
     * ARouter's injector can fill both fields, but onCreate reads the same extras again, so either
     * way they hold the intent values.
     */
    @Autowired(name = "channelId",required = true)
    String channelId;

    @Autowired(name = "title",required = true)
    String title;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        mToolbar.inflateMenu(R.menu.news_search_menu);
        // A null or empty title falls back to "详情"; any other title has its surrounding whitespace
        // trimmed.
        mToolbar.setTitle(TextUtils.isEmpty(title) ? "详情" : title.trim());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a configuration change the fragment manager restores the existing fragment under
        // "list". This check keeps a second list from being stacked into fragment_layout.
        if (getSupportFragmentManager().findFragmentByTag("list") == null) {
            NewsListFragment fragment = NewsListFragment.newInstance(channelId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_layout, fragment, "list")
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        ButterKnife.bind(this);
        // These are read after ButterKnife.bind and before initViews, because initViews needs
        // title for the toolbar and channelId for the fragment.
        channelId = getIntent().getStringExtra("channelId");
        title = getIntent().getStringExtra("title");
        initViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only a search entry, opens the search screen scoped to this
        // channel.
        NewsSearchActivity.start(this, channelId);
        return true;
    }


}
