/*
 * Shows the list of videos in one chapter and keeps it in step with playback and downloads. It
 * uses two view models scoped to the hosting activity. The chapter from VideoClassViewModel is
 * handed to VideoChapterViewModel to load. Its position events (now playing, progress, download
 * done) redraw single rows of the adapter. A tapped row and the view model's auto-pick both go
 * through videoIdToPlay, and its observer starts the shared player. onAttach must run before
 * onViewCreated, because the observers read view models assigned there.
 */
package com.tellenix.page.videoclass;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.VideoClass.Chapter;
import com.sytatia.escode.R;

import rx.internal.util.SubscriptionList;

public class VideoChapterFragment extends Fragment {
    private static final String TAG = "VideoItemListFragment";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * The click callback reads videoChapterViewModel only when a row is tapped, so by then
     * onAttach has assigned it, even though the adapter itself is built during field
     * initialisation.
     */
    private final VideoItemListAdapter mVideoListAdapter = new VideoItemListAdapter(new VideoItemListViewHolder.ItemClickListener() {
        @Override
        public void onItemClick(final int position, String videoId) {

            // A tap does not play directly; it goes through the same LiveData the view model uses
            // to resume the most recently watched video, so both paths share the observer at the
            // end of onViewCreated.
            videoChapterViewModel.videoIdToPlay.setValue(videoId);

        }
    });
    Unbinder unbinder;
    @BindView(R.id.iv_class_upgrade)
    ImageView mClassUpgrade;
    @BindView(R.id.fire_effect)
    ImageView mFireEffect;
    @BindView(R.id.fire_effect_container)
    FrameLayout mEffectContainer;
    private VideoClassViewModel videoClassViewModel;
    private VideoChapterViewModel videoChapterViewModel;

    final SubscriptionList subscriptionList = new SubscriptionList();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoping to the activity rather than the fragment means these are the same instances
        // anything else in this activity gets, which is how the chapter and player from
        // VideoClassViewModel reach this list.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(requireActivity());
        videoClassViewModel = viewModelProvider.get(VideoClassViewModel.class);
        videoChapterViewModel = viewModelProvider.get(VideoChapterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_item_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new NoPredictiveAnimationLayoutManager(getContext()));
        recyclerView.setAdapter(mVideoListAdapter);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views bound by ButterKnife become null after unbind, so nothing that touches them may
        // run after this point.
        subscriptionList.clear();
        unbinder.unbind();
    }

    /**
     * Swaps the upgrade icon for the effect container and starts its frame animation; the cast
     * throws ClassCastException unless the fire_effect image holds an AnimationDrawable.
     */
    @OnClick(R.id.iv_class_upgrade)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_class_upgrade:
                mEffectContainer.setVisibility(View.VISIBLE);
                mClassUpgrade.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) mFireEffect.getDrawable();
                animationDrawable.start();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers use the view lifecycle owner, so they are dropped in onDestroyView and
        // re-added for each new view instead of piling up across view recreations.
        videoChapterViewModel.chapter.observe(getViewLifecycleOwner(), new Observer<Chapter>() {
            @Override
            public void onChanged(@Nullable Chapter o) {
                if (null != o) {
                    mVideoListAdapter.setVideos(o.videos);
                }
            }
        });

        // The now-playing video is highlighted and scrolled into view; unknown ids never reach
        // here because the view model only emits positions it found.
        videoChapterViewModel.playInfoChange.observe(getViewLifecycleOwner(), new Observer<VideoChapterViewModel.VideoPosition>() {
            @Override
            public void onChanged(@Nullable VideoChapterViewModel.VideoPosition o) {
                if (null != o) {
                    mVideoListAdapter.setSelectedPosition(o.position);
                    recyclerView.scrollToPosition(o.position);
                }

            }
        });

        // Only the finished row is redrawn; the view model has already stored the new download
        // info on that Video before posting.
        videoChapterViewModel.downloadFinished.observe(getViewLifecycleOwner(), new Observer<VideoChapterViewModel.VideoPosition>() {
            @Override
            public void onChanged(@Nullable VideoChapterViewModel.VideoPosition o) {
                if (null != o) {
                    mVideoListAdapter.refreshItemProgress(o.position);
                }
            }
        });


        videoChapterViewModel.progressChange.observe(getViewLifecycleOwner(), new Observer<VideoChapterViewModel.VideoPosition>() {
            @Override
            public void onChanged(@Nullable VideoChapterViewModel.VideoPosition o) {
                if (null != o) {
                    mVideoListAdapter.refreshItemState(o.position);
                }

            }
        });


        // Each new chapter from the class view model starts an asynchronous load, and the enriched
        // chapter comes back later through videoChapterViewModel.chapter.
        videoClassViewModel.chapterLiveData.observe(getViewLifecycleOwner(), new Observer<Chapter>() {
            @Override
            public void onChanged(@Nullable Chapter o) {
                if (null != o) {
                    videoChapterViewModel.loadChapter(o);
                }
            }
        });
        // Registers this view model's progress, play-info and event listeners on the shared
        // player; they must be attached for the three position events above to fire.
        videoChapterViewModel.bindPlayer(videoClassViewModel.player);


        videoChapterViewModel.videoIdToPlay.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String videoId) {
                // The chapter is read at play time, so a request arriving before any chapter is
                // loaded, or with a null id, is simply dropped.
                Chapter chapter= videoClassViewModel.chapterLiveData.getValue();
                if(null  !=videoId && null!=chapter){
                    videoClassViewModel.player.playVideo(requireContext(),videoId,chapter.chapterId,chapter.title,chapter.videos);
                }

            }
        });


    }
}
