/*
 * Plays a list of videos full screen, starting at a given video, with a player built by
 * VideoPlayerFactory. onCreate builds the CVPlayerInfo list from the serializable "video_list"
 * extra that start writes. When that extra is absent it reads the parcelable "videos" list
 * instead, wrapping each entry in PlayerInfoAdapter. A progress listener sets hasProgress, and
 * onDestroy uses that flag to decide whether to notify VideoDBManager after the player and
 * downloader are shut down.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.playerview.CVFullScreenPlayerView;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.page.videoguide.VideoPlayerFactory;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.VideoInfoDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放视频
 */
@Route(path = "/course/full_screen_play", name = "全屏播放视频", extras = 2)
public class FullScreenVideoActivity extends BaseActivity {
    public final static String TAG = "FullScreenVideoActivity";
    @Autowired(name = "video_id", required = true)
    String videoId;
    @Autowired(name = "chapter_name", required = true)
    String chapterName;
    @Autowired(name = "videos", required = true)
    ArrayList<IPageNavigator.PlayerInfo> videos;

    private CVPlayer player;

    /**
     * Set by the progress listener on any progress callback and never cleared, so it records
     * whether playback advanced at all during this activity.
     */
    private boolean hasProgress;

    /**
     * Writes the keys onCreate reads; because the list goes under "video_list", onCreate takes the
     * serializable branch.
     */
    public static void start(@NonNull Context context, @NonNull String videoId, @NonNull String chapterName, @NonNull ArrayList<? extends ICVPlayerInfo> videos) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);

        intent.putExtra("video_id", videoId);//视频的id
        intent.putExtra("chapter_name", chapterName);
        intent.putExtra("video_list", videos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = VideoPlayerFactory.createPlayer(this);
        player.addOnVideoProgressListener2(new PlayerListenerInfo.OnPlayerProgressListener2() {
            @Override
            public void onProgressChange(String videoId, long progress, long hb) {
                hasProgress = true;
            }
        });


        // The extras are read directly here, overwriting whatever these fields held before
        // onCreate.
        videoId = getIntent().getStringExtra("video_id");//视频的id
        chapterName = getIntent().getStringExtra("chapter_name");

        // The extra must be an ArrayList; its elements are only cast to ICVPlayerInfo as the loop
        // reads them.
        ArrayList<ICVPlayerInfo> videos = (ArrayList<ICVPlayerInfo>) getIntent().getSerializableExtra("video_list");
        List<CVPlayerInfo> videoInfos = new ArrayList<>();
        if (videos != null) {
            for (ICVPlayerInfo video : videos) {
                videoInfos.add(new CVPlayerInfo(video));
            }
        } else {
            ArrayList<IPageNavigator.PlayerInfo> playerInfos = getIntent().getParcelableArrayListExtra("videos");
            for (IPageNavigator.PlayerInfo playerInfo : playerInfos) {
                videoInfos.add(new CVPlayerInfo(new PlayerInfoAdapter(playerInfo)));
            }
        }
        // The same view is registered with the player and set as the whole content view, so the
        // player draws into this activity's window.
        CVFullScreenPlayerView waterfallPlayerView = new CVFullScreenPlayerView(this, getPlayer().getPlayerContext());
        getPlayer().setVideoView(waterfallPlayerView);
        setContentView(waterfallPlayerView);
        getPlayer().setWindowFocusEventEnable(true);
        // chapterName fills two parameters of playVideo, and videoId picks the starting entry from
        // videoInfos.
        getPlayer().playVideo(this, videoId, chapterName, chapterName, videoInfos);

        // Assigned after playback starts. The test button opens NetWorkTestActivity for the
        // clicked video, and the view's back button goes through the activity's normal back
        // handling.
        waterfallPlayerView.playerViewClickListener = new AbstractPlayerView.OnPlayerViewClickListener() {
            @Override
            public void onVideoTestClick(String video_id, String video_desc) {
                NetWorkTestActivity.start(FullScreenVideoActivity.this,video_id);
            }

            @Override
            public void onBackPressed(View v) {
                FullScreenVideoActivity.this.onBackPressed();
            }

            @Override
            public void onPayClick() {

            }
        };
    }

    public CVPlayer getPlayer() {
        return player;
    }

    /**
     * The player is destroyed before the downloader shuts down. The play-info change message goes
     * out only if at least one progress update arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.destroy();
        VideoInfoDownloader.getInstance(this).shutdown();

        if (hasProgress) {
            VideoDBManager.getInstance(getApplicationContext()).sendMessageVideoPlayInfoChange();
        }
    }

    /**
     * Wraps an IPageNavigator.PlayerInfo as an ICVPlayerInfo so it can feed CVPlayerInfo. Only the
     * id, title and chapter come from the wrapped object; the rest are fixed: watch limit position
     * 0, role 0, no subtitle URL and no data bundle.
     */
    private static class PlayerInfoAdapter implements ICVPlayerInfo{
        private final IPageNavigator.PlayerInfo playerInfo;

        private PlayerInfoAdapter(IPageNavigator.PlayerInfo playerInfo) {
            // Validate.notNull throws a NullPointerException for a null entry, so the failure
            // surfaces at construction rather than at first use.
            org.apache.commons.lang3.Validate.notNull(playerInfo);
            this.playerInfo = playerInfo;
        }

        @NonNull
        @Override
        public String getLevelLowId() {
            // The chapter id is reported as the low-level id.
            return playerInfo.getChapterId();
        }

        @Override
        public long getLimitWatchPosition() {
            return 0;
        }

        @Override
        public int getRoleType() {
            return 0;
        }

        @Override
        public String getTitle() {
            return playerInfo.getTitle();
        }

        @Override
        public String getVideoId() {
            return playerInfo.getVideoId();
        }

        @Nullable
        @Override
        public String getSubtitleDownloadUrl() {
            return null;
        }

        @Override
        public Bundle getData() {
            return null;
        }
    }
}
