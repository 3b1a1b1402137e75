/*
 * Shows the question-bank home screen: a banner, shortcut text views that open other pages through
 * the injected IPageNavigator, and a ViewPager of four child fragments paired with a TabLayout
 * that uses custom tab views. onCreatePresenter builds the Dagger component with this fragment as
 * the view and returns the injected presenter. ButterKnife binds the views in onCreateView and
 * unbinds them in onDestroyView. The pager and tabs are set up in onResume whenever the pager has
 * no adapter yet. The presenter's callbacks drive the banner's state and store the daily training
 * state that decides what one button does.
 */
package com.sytatia.shell3.topic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IESUriHandler;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.banner.ESBanner;
import com.sytatia.shell3.R;
import com.sytatia.shell3.topic.adapter.TopicLibPagerAdapter;
import com.sytatia.shell3.topic.chapterpractice.ChapterPracticeFragment;
import com.sytatia.shell3.topic.pastexampapers.PastExamPapersFragment;
import com.sytatia.shell3.topic.practicetest.PracticeTestFragment;
import com.sytatia.shell3.topic.secretyati.AccurateFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TopicLibFragment extends BaseViewFragment implements TopicLibContract.ITopicLibView {
    private static final String TAG = "TopicLibFragment";
    @Inject
    TopicLibPresenter presenter;
    @BindView(R.id.banner)
    ESBanner mBanner;
    /**
     * Assigned in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_gaopin_kaoti)
    TextView mTvGaopinkaoti;
    @BindView(R.id.tv_meiri_jinsai)
    TextView mTvMeiriyilian;
    @BindView(R.id.tv_power_up)
    TextView mTvPowerUp;
    @BindView(R.id.tv_answer_question)
    TextView mTvAnswerQuestion;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.ll_top_view)
    LinearLayout mLlTopView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    private TopicLibPagerAdapter adapter;
    /**
     * Fragment
     */
    private final List<Pair<CharSequence, Fragment>> fragments = Arrays.asList(
            new Pair<CharSequence, Fragment>("章节练习", ChapterPracticeFragment.newInstance()),
            new Pair<CharSequence, Fragment>("模拟考试", PracticeTestFragment.newInstance()),
            new Pair<CharSequence, Fragment>("历年真题", PastExamPapersFragment.newInstance()),
            new Pair<CharSequence, Fragment>("绝密押题", AccurateFragment.newInstance()));

    private void initView() {
        adapter = new TopicLibPagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 3 keeps the other three pages alive beside the current one, so with four
        // pages none is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) in the loop below
        // returns a tab for every i below adapter.getCount().
        mTabLayout.setupWithViewPager(mViewPager);
        //初始化tab的自定义布局
        titles.add("章节练习");
        titles.add("模拟考试");
        titles.add("历年真题");
        titles.add("绝密押题");
        // Every tab gets a custom view here, which updateTabStyle relies on when it looks up views
        // inside it.
        for (int i = 0; i < adapter.getCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(getTabView(getContext(), i, titles));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                updateTabStyle(tab,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Looks up the lock icon, title and underline views that getTabView inflated from
            // sh_tab_item.
            private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
                View customView = tab.getCustomView();
                ImageView imageView = customView.findViewById(R.id.iv_tab_lock);
                TextView title = customView.findViewById(R.id.tv_title);
                View line = customView.findViewById(R.id.iv_line);

                imageView.setVisibility(View.VISIBLE);
                //第四个需要显示锁图片
                if (tab.getPosition() == 3) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                //获取Title Text 改变大小和颜色,以及显示或隐藏下划线
                if (isSelected) {
                    title.setTextSize(15);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title.setTextColor(Color.parseColor("#202020"));
                    imageView.setImageResource(R.drawable.sh_tab_lock_black);
                    line.setVisibility(View.VISIBLE);
                } else {
                    title.setTextColor(Color.parseColor("#7a7a7a"));
                    title.setTextSize(13);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    imageView.setImageResource(R.drawable.sh_tab_lock_gray);
                    line.setVisibility(View.GONE);
                }
            }
        });
    }

    public static TopicLibFragment newInstance() {

        // Arguments are set to an empty bundle; nothing in this class reads them.
        Bundle args = new Bundle();

        TopicLibFragment fragment = new TopicLibFragment();
        fragment.setArguments(args);
        return fragment;
    }

    List<String> titles = new ArrayList<>();

    /**
     * Inflates with a null parent and attaches nothing; TabLayout adds the view when it is set as
     * the tab's custom view.
     */
    public View getTabView(Context context, int position, List<String> titles) {
        View view = LayoutInflater.from(context).inflate(R.layout.sh_tab_item, null);
        TextView textView = view.findViewById(R.id.tv_title);
        ImageView imageView = view.findViewById(R.id.iv_tab_lock);
        if (position == 3) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        View line = view.findViewById(R.id.iv_line);
        textView.setText(titles.get(position));
        // Only position 0 gets the selected styling here, since the pager starts on page 0; the
        // other tabs keep the layout's default look until they are first unselected, e.g. tab 2
        // changes to 13sp gray only after it has been selected and then left.
        if (position == 0) {
            textView.setTextSize(15);
            line.setVisibility(View.VISIBLE);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.parseColor("#202020"));
        }

        return view;
    }

    @OnClick(R.id.tv_answer_question)
    public void onAnswerQuestion() {
        // pageNavigator is injected in the same injectMembers call as the presenter.
        pageNavigator.startAnswerBoard(getContext());
    }

    @Inject
    IPageNavigator pageNavigator;

    @Override
    public void onBannerDataEmpty() {
        mBanner.setVisibility(View.GONE);
    }

    @Override
    public void onBannerDataLoaded(List<? extends ESBanner.BannerItemData> dataList) {
        mBanner.setVisibility(View.VISIBLE);
        // Each click looks up the IESUriHandler through ARouter and opens that item's link URL;
        // requireContext throws IllegalStateException if the fragment is no longer attached.
        mBanner.setData(dataList, R.drawable.sh_place_holder_banner, new ESBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(ESBanner.BannerItemData data) {//实现Banner的点击事件
                ARouter.getInstance().navigation(IESUriHandler.class).start(requireContext(), data.getLinkUrl());
            }
        });
    }


    @Override
    public void onBannerLoadError() {
        mBanner.setVisibility(View.VISIBLE);
        // A tap on the error view calls loadBannerAds again, which shows loading and then leads to
        // data, empty or this error once more.
        mBanner.showLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadBannerAds();
            }
        });
    }

    @Override
    public void onBannerLoading() {
        mBanner.showLoading();
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        DaggerTopicLibComponent.builder()
                .appComponent(appComponent)
                .topicLibModule(new TopicLibDagger.TopicLibModule(this))
                .build()
                .injectMembers(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.sh_topic_lib_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }


    /**
     * Null until the presenter first reports a state.
     */
    DailyTrainingState dailyTrainingState;

    @Override
    public void onDailyTrainingStateChange(@NonNull DailyTrainingState dailyTrainingState,
                                           boolean joined, int todayJoinedCount) {
        // Only the state is kept; joined and todayJoinedCount are not used by this fragment.
        this.dailyTrainingState = dailyTrainingState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, mViewPager and the other bound fields are null until onCreateView binds
        // a new view.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_gaopin_kaoti)
    public void onGaoPinKaoTiClick() {
        pageNavigator.start_gaopinkaodian(getContext());
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onLoading() {

    }

    @OnClick(R.id.tv_meiri_jinsai)
    public void onMTvMeiRiJinsaiClick() {
        // UNABLE shows a toast and ENABLE opens the page; LOADING, GAIN_ERROR, or a click before
        // any state has arrived, does nothing.
        if (dailyTrainingState == DailyTrainingState.UNABLE) {
            ToastUtil.show(getContext(), "此功能暂未启");
        } else if (dailyTrainingState == DailyTrainingState.ENABLE) {
            pageNavigator.start_meirijinsai(getContext());
        }
    }

    @OnClick(R.id.tv_power_up)
    public void onPowerUpClick() {
        pageNavigator.startPowerUp(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        // refresh runs on every resume, while initView runs only when the pager has no adapter,
        // which happens once per created view because the adapter stays on that ViewPager.
        presenter.refresh();
        if (mViewPager.getAdapter() == null) {
            initView();
        }
    }

}
