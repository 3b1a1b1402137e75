/*
 * Runs the download screen: a toolbar, a TabLayout tied to a ViewPager of DownloadPagerAdapter
 * pages, and a label with the free space VideoDownloadManager reports for video downloads. The
 * activity is an EventBus subscriber from onCreate to onDestroy and recomputes the free space
 * whenever a VideoDownloadInfo event reports a finished or cancelled download. Other code can move
 * the pager through setCurrentPage from TabSwitchListener.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.DownloadPagerAdapter;
import com.tellenix.ui.listeners.TabSwitchListener;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：课程下载界面<br>
 */
@Route(path = "/course/downloaded", name = "课程下载")
public class VideoDownloadActivity extends BaseActivity implements TabSwitchListener{

    public static final String TAG = "VideoDownloadActivity";
    /**
     * 跳转到当前界面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoDownloadActivity.class));
    }

    @BindView(R.id.toobar)
    Toolbar mToobar;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.tv_free_space)
    TextView mTvFreeSpace;
    @BindView(R.id.rl_free_space)
    RelativeLayout mRlFreeSpace;
    @BindView(R.id.viewpager_download)
    ViewPager mViewpagerDownload;

    /**
     * 初始化界面
     */
    private void initView() {
        // 设置toobar
        setSupportActionBar(mToobar);
        mToobar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置适配器
        mViewpagerDownload.setAdapter(new DownloadPagerAdapter(this,
                getSupportFragmentManager()));
        // setupWithViewPager takes its tabs from the pager's adapter and keeps tab and page
        // selection in step, so it comes after setAdapter.
        mTablayout.setupWithViewPager(mViewpagerDownload);

        // 设置预加载页数
        mViewpagerDownload.setOffscreenPageLimit(2);

        // 设置可用空间
        updateFreeSpace();

    }


    /**
     * 更新SD卡可用空间
     */
    public void updateFreeSpace() {
        long freeSpaceSize = VideoDownloadManager.getInstance().getSdCradFreeSpace4VideoDownload();
        // formatFileSize turns the raw byte count into a short string with a unit such as kB, MB
        // or GB, which is appended to the freeSpace string resource.
        String space = Formatter.formatFileSize(mTvFreeSpace.getContext(), freeSpaceSize);
        mTvFreeSpace.setText(getString(R.string.freeSpace) + space);
    }

    /**
     * 实现切换
     */
    @Override
    public void setCurrentPage(int page, boolean smoothScroll) {
        // The null check covers calls that arrive before ButterKnife.bind has filled the field.
        if(mViewpagerDownload!= null){
            mViewpagerDownload.setCurrentItem(page, smoothScroll);
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the TextView can be updated
     * directly whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadInfoChanged(VideoDownloadInfo videoInfo) {
        // The non-short-circuit | evaluates both comparisons but gives the same result as ||;
        // events with any other status leave the label unchanged.
        if (videoInfo.getDownloadStatus() == DownloadStatus.Finished | videoInfo.getDownloadStatus() == DownloadStatus.Canceled) {
            // 更新可用空间
            updateFreeSpace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        ButterKnife.bind(this);
        // initView runs before registration, so no event can reach updateFreeSpace before the
        // views are bound.
        initView();

        // 注册EventBus观察者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * This override and the onResume and onStart overrides below only call the superclass and add
     * no behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}
