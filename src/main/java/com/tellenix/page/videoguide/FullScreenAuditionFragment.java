/*
 * Plays chapter audition videos full screen on top of the guide screen. onCreateView builds a new
 * player and its full-screen view. onViewCreated then watches the shared chapterData and plays the
 * first audition-enabled video of each chapter published there. The player's back and pay buttons
 * remove this fragment, and pay also raises payEvent on the shared ViewModel. onDestroyView
 * releases the player.
 */
package com.tellenix.page.videoguide;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.playerview.CVFullScreenPlayerView;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.ui.activity.NetWorkTestActivity;

/**
 * 全屏试听页面
 */
public class FullScreenAuditionFragment extends Fragment {
    private CVFullScreenPlayerView playerView;
    public static final String TAG = "全屏试听页面";
    private CVPlayer cvPlayer;
    private CourseGuideViewModel courseGuideViewModel;

    /**
     * getFragmentManager returns null once the fragment is detached, in which case there is
     * nothing to remove it from.
     */
    private void dismiss() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        courseGuideViewModel = ViewModelProviders.of(requireActivity()).get(CourseGuideViewModel.class);

    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // A player is created for each view and destroyed in onDestroyView, so a recreated view
        // never reuses a released one.
        cvPlayer = VideoPlayerFactory.createPlayerWithoutRecords(inflater.getContext());
        playerView = new CVFullScreenPlayerView(inflater.getContext(),
                cvPlayer.getPlayerContext());

        cvPlayer.setVideoView(playerView);

        playerView.playerViewClickListener = new AbstractPlayerView.OnPlayerViewClickListener() {

            @Override public void onBackPressed(View cvFullScreenPlayerView) {
                dismiss();
            }

            // Removes this screen first, then sets payEvent to 1 on the activity-scoped ViewModel
            // for its observers.
            @Override public void onPayClick() {
                dismiss();
                courseGuideViewModel.payEvent.setValue(1);

            }

            @Override public void onVideoTestClick(String vid, String bitRate) {
                // Opens the network test screen for the video id the player reports; bitRate is
                // not passed on.
                NetWorkTestActivity.start(requireContext(), vid);
            }
        };

        // 拦截点击，避免穿透到下层视图
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        return playerView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        cvPlayer.destroy();
        cvPlayer = null;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so the observer ends with the view, and the latest chapter
        // is delivered again after the view is recreated.
        courseGuideViewModel.chapterData.observe(getViewLifecycleOwner(), new Observer<CourseShoppingGuideBean.VideoCategory.ChaptersBean>() {
            @Override public void onChanged(@Nullable CourseShoppingGuideBean.VideoCategory.ChaptersBean chaptersBean) {
                if (chaptersBean==null||chaptersBean.getVideos() == null || chaptersBean.getVideos().isEmpty()){
                    return;
                }

                String vid=null;
                // Picks the first video that allows audition. A chapter whose videos all refuse
                // audition leaves the player unchanged.
                for (CourseShoppingGuideBean.VideoCategory.ChaptersBean.VideoItemBean videos : chaptersBean.getVideos()) {
                    if (videos.enableAudition()){
                        vid = videos.getVideoId();
                        break;
                    }
                }
                if (vid!=null){
                    cvPlayer.playVideo(requireContext(),vid, String.valueOf(chaptersBean.getCharpterId()),chaptersBean.getCharpterName(),chaptersBean.getVideos());
                }

            }
        });
    }


}
