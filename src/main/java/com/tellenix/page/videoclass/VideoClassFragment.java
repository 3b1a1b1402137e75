/*
 * Hosts the video class page by connecting an activity-scoped VideoClassViewModel, a CVPlayer and
 * a tabbed layout. onAttach reads the class and chapter ids, creates the player and gives the
 * ViewModel its repository, player and request parameters. onCreateView inflates the layout,
 * observes the view-state and chapter LiveData, and wires the download and chapter-selection
 * overlays into the child container. It also sets up the two-tab pager and puts the small-window
 * player view at the top. onViewCreated starts the load, which relies on the setup done in
 * onAttach. onDestroyView destroys the player, shuts down the downloader and, if any playback
 * progress was reported, tells the video database manager.
 */
package com.tellenix.page.videoclass;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.playerview.CVSmallWindowPlayerView;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.VideoClass;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.api.ApiClient;
import com.tellenix.page.comment.VideoChapterCommentFragment;
import com.tellenix.page.videoguide.VideoPlayerFactory;
import com.tellenix.ui.activity.NetWorkTestActivity;
import com.tellenix.ui.adapter.pager.FragmentTitlePagerAdapter;
import com.tellenix.ui.view.MyTabLayout;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.util.Arrays;
import java.util.List;

public class VideoClassFragment extends Fragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onAttach, which reads them back.
     */
    private static final String CLASS_ID = "class_id";
    private static final String CHAPTER_ID = "chapter_id";

    private String classId;
    @Nullable
    private String chapterId;
    private VideoClassViewModel videoClassViewModel;
    private CVSmallWindowPlayerView mPlayerView;
    private CVPlayer cvPlayer;
    /**
     * Set to true by the player's progress callback and read in onDestroyView to decide whether
     * play info changed; nothing resets it.
     */
    private boolean progressChange;

    /**
     * chapterId may be null; the null reaches the ViewModel, and selectChapter then falls back to
     * the first chapter.
     */
    public static VideoClassFragment newInstance(String classId, @Nullable String chapterId) {
        Bundle args = new Bundle();
        args.putString(CLASS_ID, classId);
        args.putString(CHAPTER_ID, chapterId);
        VideoClassFragment fragment = new VideoClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments both ids stay null but are still passed to setRequestParams below.
        if (getArguments() != null) {
            classId = getArguments().getString(CLASS_ID);
            chapterId = getArguments().getString(CHAPTER_ID);
        }
        // Each attach creates a new player, and its progress listener only raises the flag so
        // onDestroyView knows playback advanced.
        cvPlayer = VideoPlayerFactory.createPlayer(context);
        cvPlayer.addOnVideoProgressListener2(new PlayerListenerInfo.OnPlayerProgressListener2() {
            @Override
            public void onProgressChange(String polyvId, long progress, long total) {
                progressChange = true;
            }
        });


        // Scoped to the hosting activity, so the ViewModel outlives this fragment's view and is
        // shared with anything else that obtains it from the same activity.
        videoClassViewModel = ViewModelProviders.of(requireActivity()).get(VideoClassViewModel.class);
        videoClassViewModel.setRepository(ApiClient.getMobileUserApiService());
        videoClassViewModel.setPlayer(cvPlayer);
        IAppInfoBridge appInfoBridge = AppComponent.obtain(requireContext()).getAppInfoBridge();
        // Must run before loadVideoClass, which sends these user, product and class values in its
        // request.
        videoClassViewModel.setRequestParams(appInfoBridge.getUserInfo().getUsername()
                , appInfoBridge.getProductInfo().getProductType()
                , classId
                , chapterId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.video_class_fragment, container, false);
        final View iv_back = inflate.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        // 1. 页面加载状态与重新加载
        final StateFrameLayout stateFrameLayout = inflate.findViewById(R.id.state_frame_layout);
        // Reload reruns the whole request, which posts LOADING and then CONTENT or an error state.
        stateFrameLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                videoClassViewModel.loadVideoClass();
            }
        });

        // Bound to the view lifecycle so the observer is removed in onDestroyView and added again
        // when the view is recreated.
        videoClassViewModel.viewStateLiveData.observe(getViewLifecycleOwner(), new Observer<Pair<StateFrameLayout.ViewState, String>>() {
            @Override
            public void onChanged(@Nullable Pair<StateFrameLayout.ViewState, String> viewStatePair) {
                updateViewState(viewStatePair);
            }

            private void updateViewState(@Nullable Pair<StateFrameLayout.ViewState, String> viewStatePair) {
                // A null pair or a null state is ignored; the message in second may be null and is
                // passed through as is.
                if (viewStatePair == null || viewStatePair.first == null) return;

                stateFrameLayout.showViewState(viewStatePair.first, viewStatePair.second, null);
                // The fragment's own back button shows only while loading or on error; with
                // CONTENT showing, back is left to the player view's callback.
                iv_back.setVisibility(viewStatePair.first == StateFrameLayout.ViewState.CONTENT ? View.GONE : View.VISIBLE);
            }
        });


        // 2. 展示视频下载界面
        inflate.findViewById(R.id.ib_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added to the back stack so a back press pops the overlay instead of leaving the
                // page.
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_layout, new VideoChapterDownloadFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

        //3. 展示当前章节信息
        final TextView chapterNameText = inflate.findViewById(R.id.chapterNameText);
        videoClassViewModel.chapterLiveData.observe(getViewLifecycleOwner(), new Observer<VideoClass.Chapter>() {
            @Override
            public void onChanged(@Nullable VideoClass.Chapter chapter) {
                updateChapterName(chapter);
            }

            private void updateChapterName(@Nullable VideoClass.Chapter chapter) {
                // Needs the class too, because the text is prefixed with the class name. For
                // example, class "Math" and chapter "Ch1" give a gray "Math:" followed by a black
                // "Ch1".
                VideoClass videoClass = videoClassViewModel.classLiveData.getValue();
                if (chapter == null || videoClass == null) return;

                SpannableString classPart = new SpannableString(videoClass.classBean.className + ":");
                classPart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColorGray)), 0, classPart.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableString chapterPart = new SpannableString(chapter.title);
                chapterPart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColorBlack)), 0, chapterPart.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                chapterNameText.setText(new SpannableStringBuilder()
                        .append(classPart)
                        .append(chapterPart));
            }
        });

        // 展示章节选择界面
        inflate.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_layout, new ChapterSelectionFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

        // 4. 视频讲解章节、讨论viewpager
        final MyTabLayout tabLayout = inflate.findViewById(R.id.tab_layout);
        ViewPager viewPager = inflate.findViewById(R.id.view_pager);
        // Page order follows this list: the chapter list comes first and the comments second, and
        // each pair's first element is its tab title.
        List<android.support.v4.util.Pair<String, Fragment>> childContents = Arrays.asList(
                new android.support.v4.util.Pair<String, Fragment>("课程", new VideoChapterFragment()),
                new android.support.v4.util.Pair<String, Fragment>("讨论", new VideoChapterCommentFragment())
        );
        // Uses the child fragment manager so the pages belong to this fragment's lifecycle.
        FragmentTitlePagerAdapter pagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), childContents);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Posted so it runs after the tab layout has been laid out. setIndicatorMargin can throw
        // the reflection exceptions caught here, and in that case the error is only logged and the
        // indicator keeps its default margins.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    tabLayout.setIndicatorMargin(50, 50);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        // 5. 视频播放器
        mPlayerView = new CVSmallWindowPlayerView(inflater.getContext(), cvPlayer.getPlayerContext());
        ((LinearLayout) inflate.findViewById(R.id.ll_root)).addView(mPlayerView, 0, new ViewGroup.LayoutParams(-1, -2));

        // The player renders into this view, and window focus events are forwarded to it.
        cvPlayer.setVideoView(mPlayerView);
        cvPlayer.setWindowFocusEventEnable(true);


        mPlayerView.playerViewClickListener = new AbstractPlayerView.OnPlayerViewClickListener() {
            @Override
            public void onPayClick() {

            }

            @Override
            public void onBackPressed(View v) {
                // The player's back control behaves like the system back button for the hosting
                // activity.
                requireActivity().onBackPressed();
            }

            @Override
            public void onVideoTestClick(String videoId, String userId) {
                // Opens the network test screen for the given video; userId is not used.
                NetWorkTestActivity.start(requireContext(), videoId);
            }
        };

        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player created in onAttach and shuts down the shared info downloader used
        // by the list rows.
        cvPlayer.destroy();
        VideoInfoDownloader.getInstance(requireContext()).shutdown();
        // Sends the change notice only if at least one progress callback fired while the player
        // was alive.
        if (progressChange) {
            VideoDBManager.getInstance(requireContext()).sendMessageVideoPlayInfoChange();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has registered the observers, so the states and data posted by
        // the load reach this view.
        videoClassViewModel.loadVideoClass();
    }
}
