/*
 * Plays back a recorded live session: an IjkMediaPlayer draws into a texture view while the replay
 * SDK drives the player, a document view and chat. A timer fires once per second to keep the
 * progress bar and the chat list in step with playback time. initViews creates the player controls
 * manager and the chat controller before the media player, because the player and replay callbacks
 * call into both. Replay starts once a surface exists, either from onResume or from
 * onSurfaceTextureAvailable. onPrepared restores the saved position and starts the timer, and
 * onPause stops replay and the timer.
 */
package com.bokecc.dwlivedemo_new.replay;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.dwlivedemo_new.R;
import com.bokecc.dwlivedemo_new.adapter.LivePublicChatAdapter;
import com.bokecc.dwlivedemo_new.base.BaseActivity;
import com.bokecc.dwlivedemo_new.model.ChatMessage;
import com.bokecc.dwlivedemo_new.widget.ConfirmDialog;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.tellenix.contract.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.logging.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import tellenix.bokercc.AutoHeightVideoViewContainer;
import tellenix.bokercc.OblelioTextureView;

/**
 * The activity handles the surface and player callbacks itself, and initMediaPlayer registers it
 * with both.
 */
public class ReplayActivity extends BaseActivity implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static Logger logger = Logger.getLogger("直播回放页面");

    /**
     * The texture view the player draws into; its SurfaceTexture becomes the playback surface.
     */
    @BindView(R.id.textureview_pc_live_play)
    OblelioTextureView mPlayerContainer;

    @BindView(R.id.rl_pc_live_top_layout)
    RelativeLayout rlLiveTopLayout;

    @BindView(R.id.replay_player_control_layout)
    RelativeLayout playerControlLayout;

    @BindView(R.id.pc_live_infos_layout)
    RelativeLayout rlLiveInfosLayout;

    @BindView(R.id.pc_portrait_progressBar)
    ProgressBar pcPortraitProgressBar;

    @BindView(R.id.live_doc)
    DocView mDocView;

    @BindView(R.id.top_container)
    AutoHeightVideoViewContainer topContainer;

    private IjkMediaPlayer mediaPlayer;
    private View smallView;
    private View largeView;
    /**
     * True when the video is the large view and the document the small one; updateViewLayout reads
     * this field.
     */
    private boolean playerIsMain = true;
    /**
     * These flags track whether video and document are shown; the main/small switch is enabled
     * only while both are on.
     */
    private boolean videoEnabled = true;
    private boolean docEnabled = true;

    /**
     * Replay SDK instance: setReplayParams wires the listener, player and document view into it,
     * and start, stop and onDestroy follow the activity lifecycle.
     */
    private final DWLiveReplay replay = DWLiveReplay.getInstance();
    /**
     * Every chat message received so far, in arrival order; the replay listener writes it and the
     * progress timer reads it.
     */
    private final List<ChatMessage> chatMessages = Collections.synchronizedList(new ArrayList<ChatMessage>());

    /**
     * Receives data from the replay SDK; only chat is kept, and question, broadcast, page and init
     * events are ignored here.
     */
    private final DWLiveReplayListener replayListener = new DWLiveReplayListener() {

        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> chatMsgList) {
            // Each batch is appended as converted; the progress timer later decides which messages
            // are visible by their time.
            for(ReplayChatMsg msg : chatMsgList) {
                ChatMessage chatMessage = toChatMessage(msg);
                chatMessages.add(chatMessage);
            }
        }

        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> qaMsgList) {
        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadcastMsgList) {
        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> pageInfoList) {
        }

        @Override
        public void onPageChange(String pageUrl, String pageInfo, int page, int step) {
        }

        @Override
        public void onException(DWLiveException exception) {
            exception.printStackTrace();
        }

        @Override
        public void onInitFinished() {
        }

        // Builds a public chat entry from a replay message. The time is stored as a decimal string
        // because the timer parses it back with Integer.valueOf and compares it with the playback
        // second.
        private ChatMessage toChatMessage(ReplayChatMsg msg) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setUserId(msg.getUserId());
            chatMessage.setUserName(msg.getUserName());
            chatMessage.setPrivate(false);
            chatMessage.setPublisher(true);
            chatMessage.setMessage(msg.getContent());
            chatMessage.setTime(String.valueOf(msg.getTime()));
            chatMessage.setAvatar(msg.getAvatar());
            return chatMessage;
        }

    };

    boolean paused = false;
    /**
     * Records whether onResume already started replay on an existing surface, so that
     * onSurfaceTextureAvailable doesn't start it a second time.
     */
    boolean resumed = false;
    boolean prepared = false;
    /**
     * Built from the texture view's SurfaceTexture when it becomes available and cleared when it
     * is destroyed; onResume restarts replay only while it is set.
     */
    Surface surface;

    /**
     * Picks which view is small and which fills the area from the playerIsMain field, lays both
     * out for the current orientation, then tells the controls which view is main.
     */
    private void updateViewLayout(boolean playerIsMain) {
        if(this.playerIsMain) {
            smallView = mPlayerContainer;
            largeView = mDocView;
        } else {
            smallView = mDocView;
            largeView = mPlayerContainer;
        }

        // Landscape counts as full screen, matching what onConfigurationChanged passes.
        layoutVideoViews(!isPortrait());
        playerManager.setPlayerIsMain(this.playerIsMain);
    }

    /**
     * Switching the main view needs both views, so the switch is disabled as soon as either video
     * or document is off.
     */
    private void updatePlayerControls() {
        playerManager.setSwitchEnabled(docEnabled && videoEnabled);
    }

    /**
     * Must run after the chat controller and player manager exist, since the listeners registered
     * here call into them.
     */
    private void initMediaPlayer() {

        // The activity receives the surface callbacks that start replay.
        mPlayerContainer.setSurfaceTextureListener(this);

        mediaPlayer = new IjkMediaPlayer();

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                playerManager.setBufferPercent(percent);
            }
        });

        //设置视频流
        replay.setReplayParams(replayListener,
                this,
                mediaPlayer,
                mDocView);
    }

    /**
     * The current periodic task, replaced on each startProgressTimer; every task runs on the
     * single Timer thread.
     */
    TimerTask progressTask;
    private final Timer timer = new Timer();

    /**
     * Cancels any previous task first so only one progress task runs, then schedules a new one to
     * start at once and repeat every 1000 ms.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // 播放结束时将进度设为总时长
                if (!mediaPlayer.isPlaying() && mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() < 500) {
                    // For example, with a duration of 600000 ms, a position of 599700 ms and the
                    // player stopped, the gap of 300 is under 500, so the bar shows the full
                    // 600000.
                    playerManager.setCurrentTime(mediaPlayer.getDuration());
                } else {
                    playerManager.setCurrentTime(mediaPlayer.getCurrentPosition());
                }

                // Chat filtering and adapter updates touch views, so they run on the UI thread;
                // the progress update above runs on the timer thread.
                ReplayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<ChatMessage> messages = new ArrayList<>();
                        // Whole seconds of playback: 65400 ms becomes 65.
                        int position = Math.round(mediaPlayer.getCurrentPosition() / 1000);
                        // The replay listener adds messages on another thread, so the loop holds
                        // the list's lock.
                        synchronized (chatMessages) {
                            for(ChatMessage chatMessage : chatMessages) {
                                // Messages without a time are never shown.
                                if(TextUtils.isEmpty(chatMessage.getTime())) {
                                    continue;
                                }
                                // A message appears once playback reaches its second; the list is
                                // rebuilt on every tick, so seeking backwards hides later messages
                                // again.
                                if(position >= Integer.valueOf(chatMessage.getTime())) {
                                    messages.add(chatMessage);
                                }
                            }
                        }
                        // The controller redraws only when the message count changes.
                        chatController.updateMessages(messages);
                    }
                });
            }
        };
        timer.schedule(progressTask, 0, 1000);
    }

    /**
     * A cancelled TimerTask can't be scheduled again, which is why startProgressTimer always
     * creates a new one.
     */
    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Clamps the position to the media range before seeking: with a 120000 ms duration, 130000
     * becomes 120000 and -5 becomes 0.
     */
    public void seekTo(int position) {
        position = Math.max(0, Math.min(position, (int) mediaPlayer.getDuration()));
        mediaPlayer.seekTo(position);
        // After onCompletion, a seek also restarts playback, clears the flag and notifies the
        // controls.
        if(completed) {
            mediaPlayer.start();
            completed = false;
            playerManager.onPlayRestarted();
        }
    }

    /**
     * Places smallView as an overlay in the top-right corner and stretches largeView over the
     * parent. Sizes are given in dp and converted to pixels for the screen density: 133.5 x 100 dp
     * with 45 dp top and 15 dp right margins in full screen, and 80 x 60 dp with 10 dp margins
     * otherwise.
     */
    public void layoutVideoViews(boolean fullScreen) {
        RelativeLayout.LayoutParams params;
        if(fullScreen) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133.5f, smallView.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, smallView.getResources().getDisplayMetrics());
            params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = 0;
            params.bottomMargin = 0;
            params.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, smallView.getResources().getDisplayMetrics());
            params.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, smallView.getResources().getDisplayMetrics());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {

            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, smallView.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, smallView.getResources().getDisplayMetrics());
            params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, smallView.getResources().getDisplayMetrics());
            params.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, smallView.getResources().getDisplayMetrics());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        smallView.setLayoutParams(params);
        // Keeps the small view drawn above the full-size view that shares its parent.
        smallView.bringToFront();

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        largeView.setLayoutParams(params);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_replay;
    }

    /**
     * Only requests the orientation from the system.
     */
    public void setScreenOrientation(boolean landscape) {
        if(landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private View contentView;

    /**
     * Owns the playback controls; it is called from player callbacks, from the UI and from the
     * timer thread.
     */
    ReplayPlayerManager playerManager;

    ChatLayoutController chatController;

    @Override
    protected void initViews() {
        // The root content view, handed to the player manager and used as the anchor for the exit
        // dialog.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 5.0以上修改状态栏背景颜色为黑色
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Order matters: the manager and chat controller must exist before initMediaPlayer
        // registers callbacks and before updateViewLayout uses the manager.
        playerManager = new ReplayPlayerManager(this, playerControlLayout, contentView);
        playerManager.init();

        chatController = new ChatLayoutController(this, findViewById(R.id.chat_view_container));
        chatController.initAdapter();

        initMediaPlayer();
        // Starts with the video as the large view.
        updateViewLayout(true);

        topContainer.setFullscreen(false);
    }

    /**
     * Flips video on or off by setting the player option video_disable to 0 or 1 and showing or
     * hiding the texture view, then refreshes the switch state.
     */
    public void toggleVideo() {
        videoEnabled = !videoEnabled;
        if(videoEnabled) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video_disable", 0L);
            mPlayerContainer.setVisibility(View.VISIBLE);
        } else {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video_disable", 1L);
            mPlayerContainer.setVisibility(View.GONE);
        }
        ToastUtil.show(this, "视频画面已" + (videoEnabled? "开启" : "关闭"));
        playerManager.setVideoEnabled(videoEnabled);
        updatePlayerControls();
    }

    public void toggleDoc() {
        docEnabled = !docEnabled;
        if(docEnabled) {
            mDocView.setVisibility(View.VISIBLE);
        } else {
            mDocView.setVisibility(View.GONE);
        }
        playerManager.setDocEnabled(docEnabled);
        ToastUtil.show(this, "PPT已" + (docEnabled ? "开启" : "关闭"));
        updatePlayerControls();
    }

    /**
     * Swaps which of video and document fills the area.
     */
    public void toggleMainView() {
        playerIsMain = !playerIsMain;
        updateViewLayout(playerIsMain);
    }

    /**
     * In landscape, back first returns to portrait. In portrait it asks for confirmation before
     * finishing, unless the chat controller reports an open private chat, in which case the press
     * is swallowed.
     */
    @Override
    public void onBackPressed() {

        if (!isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if(chatController != null && chatController.isPrivateChatOpen()) {
                return;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(true);
            confirmDialog.setShowCancel(true);
            confirmDialog.setMessage("您确认结束观看吗?");
            confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ReplayActivity.this.finish();
                }
            });
            confirmDialog.show(contentView);
        }
    }

    /**
     * Set by onCompletion and cleared by seekTo, which restarts playback while it is set.
     */
    boolean completed = false;

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        completed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Controls and both bars are shown on every rotation, so a bar hidden before rotating
        // comes back.
        playerManager.showControls(true, true);

        // Passes the new configuration to the replay SDK's document view.
        replay.docApplyNewConfig(newConfig);

        rlLiveTopLayout.setVisibility(View.VISIBLE);
        playerControlLayout.setVisibility(View.VISIBLE);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait leaves full screen, shows the info panel and uses the small overlay size;
            // landscape does the reverse.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            playerManager.setPortrait(true);

            rlLiveInfosLayout.setVisibility(View.VISIBLE);

            layoutVideoViews(false);

            topContainer.setFullscreen(false);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            playerManager.setPortrait(false);

            rlLiveInfosLayout.setVisibility(View.GONE);

            layoutVideoViews(true);

            topContainer.setFullscreen(true);
        }

    }

    /**
     * Tears down in order: the controls first, then the progress task, then the player is paused,
     * stopped and released before the replay SDK is destroyed.
     */
    @Override
    protected void onDestroy() {
        playerManager.release();
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        replay.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * The playback position in ms, saved on pause and restored in onPrepared; 0 means there is
     * nothing to restore.
     */
    long lastPosition;

    @Override
    protected void onPause() {
        super.onPause();
        prepared = false;
        paused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // A zero position is not saved, so a player reporting 0 keeps the earlier saved
            // position.
            if(mediaPlayer.getCurrentPosition() != 0) {
                lastPosition = mediaPlayer.getCurrentPosition();
            }
        }
        // Stops the replay stream; onResume starts it again on the current surface.
        replay.stop();
        stopProgressTimer();
    }

    @OnClick(R.id.rl_pc_live_top_layout)
    void onPlayOnClick(View view) {
        playerManager.toggleControlsVisibility();
    }

    /**
     * Runs once the player is ready: it starts playback, seeks back to the position saved in
     * onPause, hides the loading bar, sends duration and play state to the controls and starts the
     * progress timer.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        prepared = true;
        mediaPlayer.start();
        if(lastPosition > 0) {
            mediaPlayer.seekTo(lastPosition);
        }
        pcPortraitProgressBar.setVisibility(View.GONE);
        playerControlLayout.setVisibility(View.VISIBLE);

        if(playerManager != null) {
            playerManager.onPrepared();
            playerManager.setDurationTime(mediaPlayer.getDuration());
        }
        playerManager.setPlayState(mediaPlayer.isPlaying());
        startProgressTimer();
    }

    /**
     * Starts replay only if a surface already exists, as when returning to the activity; on first
     * launch the surface arrives later and onSurfaceTextureAvailable starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = false;
        if(surface != null) {
            replay.start(surface);
            resumed = true;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Skips the start when onResume has already started replay.
        if(!resumed) {
            replay.start(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Dropping the surface keeps onResume from starting replay on a destroyed one.
        surface = null;
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
        // Ignores zero sizes, which carry no aspect ratio; a size such as 1280 x 720 is passed on
        // to the texture view.
        if (i != 0 && i1 != 0) {
            mPlayerContainer.setVideoSize(i, i1);
        }
    }

    /**
     * 管理聊天面板的展现
     */
    static class ChatLayoutController {
        Context context;
        /**
         * The message count last shown; updateMessages compares each new list size with it to
         * decide whether to redraw.
         */
        int lastMessageCount;

        @BindView(R.id.chat_container)
        RecyclerView mChatList;

        @BindView(R.id.iv_live_pc_private_chat)
        ImageView mPrivateChatIcon;

        @BindView(R.id.id_private_chat_user_layout)
        LinearLayout mPrivateChatUserLayout;

        @BindView(R.id.id_push_chat_layout)
        RelativeLayout mChatLayout;

        LivePublicChatAdapter chatAdapter;

        /**
         * Binds the annotated views found under chatContainer, then hides mChatLayout and the
         * private chat icon.
         */
        public ChatLayoutController(Context context, View chatContainer) {
            this.context = context;
            ButterKnife.bind(this, chatContainer);

            lastMessageCount = 0;
            mChatLayout.setVisibility(View.GONE);
            mPrivateChatIcon.setVisibility(View.GONE);
        }

        /**
         * Must run before the first updateMessages, which uses chatAdapter.
         */
        public void initAdapter() {
            mChatList.setLayoutManager(new LinearLayoutManager(context));
            chatAdapter = new LivePublicChatAdapter(context);
            mChatList.setAdapter(chatAdapter);
        }

        /**
         * Redraws only when the size differs: 3 followed by 3 again does nothing, while 3 followed
         * by 4 replaces the list and scrolls to index 3, the newest message.
         */
        public void updateMessages(ArrayList<ChatMessage> messages) {
            if(lastMessageCount != messages.size()) {
                chatAdapter.setMessages(messages);
                mChatList.scrollToPosition(messages.size() - 1);
                lastMessageCount = messages.size();
            }
        }

        /**
         * Always false here, so in portrait onBackPressed always shows the exit dialog.
         */
        public boolean isPrivateChatOpen() {
            return false;
        }
    }
}
