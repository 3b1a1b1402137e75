package com.sytatia.shell3;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.tellenix.contract.AppComponent;
import com.tellenix.shell_basic.TabEntity;
import com.tellenix.shell_basic.TabFragmentChangeManager;
import com.sytatia.shell3.course.CourseFragment;
import com.sytatia.shell3.live.LiveFragment;
import com.sytatia.shell3.mine.MineFragment;
import com.sytatia.shell3.news.NewsFragment;
import com.sytatia.shell3.topic.TopicLibFragment;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Home页面 Fragment
 */
@Route(name = "主页面", path = "/shell/main_fragment")
public class MainFragment extends Fragment {

    /**
     * List order fixes the tab indices. Index 4 is the last tab, which onShowUnReadMessageCount
     * badges. The tab fragments are created once, together with this fragment.
     */
    private final List<TabEntity> tabEntities = Arrays.asList(
            new TabEntity("题库", R.drawable.sh_main_topiclib, R.drawable.sh_main_topiclib_focus
                    , TopicLibFragment.newInstance(), "/shell/topic"),
            new TabEntity("课程", R.drawable.sh_main_video, R.drawable.sh_main_video_focus,
                    CourseFragment.newInstance(), "/shell/course"),
            new TabEntity("直播", R.drawable.sh_main_live_unfocus, R.drawable.sh_main_live_focus
                    , LiveFragment.newInstance(), "/shell/live"),
            new TabEntity("资讯", R.drawable.sh_main_news, R.drawable.sh_main_news_focus, NewsFragment.newInstance(), "/shell/new"),
            new TabEntity("我的", R.drawable.sh_main_mine, R.drawable.sh_main_mine_focus, MineFragment.newInstance(), "/shell/mine"));

    private CommonTabLayout commonTabLayout;

    private TabFragmentChangeManager fragmentChangeManager;

    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.sh_main_fragment, container, false);

        commonTabLayout = mainView.findViewById(R.id.tab_layout);

        //降低默认上下间距
        commonTabLayout.setIconMargin(-4);

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscription != null) {
            subscription.unsubscribe();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is built only on the first resume, after the view and commonTabLayout exist,
        // and later resumes reuse it.
        if (fragmentChangeManager == null) {
            fragmentChangeManager = new TabFragmentChangeManager(getChildFragmentManager(), R.id.sh_container,
                    tabEntities);
            fragmentChangeManager.setupWithTabLayout(commonTabLayout);
        }
    }

    /**
     * This badges tab 4 with the count, offset by -5 and 5. At zero it also calls hideMsg(4).
     */
    public void onShowUnReadMessageCount(int messageCount) {

        commonTabLayout.showMsg(4, messageCount);

        commonTabLayout.setMsgMargin(4, -5f, 5f);

        if (messageCount == 0) {
            commonTabLayout.hideMsg(4);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The subscription lives as long as the view: it is created here and unsubscribed in
        // onDestroyView. A null count is shown as 0.
        super.onViewCreated(view, savedInstanceState);

        //更新用户消息
        subscription = AppComponent.obtain(requireContext())
                .getAppInfoBridge()
                .observeUnreadMsgCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        onShowUnReadMessageCount(count == null ? 0 : count);
                    }
                });
    }
}
