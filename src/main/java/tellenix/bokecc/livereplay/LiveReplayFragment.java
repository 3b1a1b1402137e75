/*
 * Main replay screen. It reads six replay parameters from its arguments, gets its presenter from
 * Dagger, and turns presenter callbacks into updates of the video/doc container, the two chat
 * views, the state view and the controller. User input goes the other way: controller buttons,
 * state-view buttons, taps on the touch overlay and the back key call either the presenter or
 * setFullScreen. Orientation serves as the full-screen state: landscape means full screen.
 * Playback starts in onViewCreated unless mobile data is reported, in which case the state view
 * asks first.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.sdk.mobile.push.network.NetUtil;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;

import java.util.List;

import javax.inject.Inject;

import tellenix.bokercc.AutoHeightVideoViewContainer;

/**
 * 是在线回放主页面
 */
public class LiveReplayFragment extends BaseViewFragment implements LiveReplayContract.View2 {

    public static final String TAG = "LiveReplayFragment";

    /**
     * Set by the Dagger inject call in onCreatePresenter; any listener below that runs before then
     * would find it null.
     */
    @Inject
    LiveReplayContract.AbsLiveReplayPresenter presenter;
    @BindView(R.id.video_and_doc_container)
    ReplayVideoAndDocContainerView videoAndDocContainerView;
    @BindView(R.id.landscape_chat_view)
    ReplayLandscapeChatView landscapeChatView;
    @BindView(R.id.video_view_container)
    AutoHeightVideoViewContainer autoHeightVideoViewContainer;
    @BindView(R.id.portrait_chat_view)
    ReplayPortraitChatView portraitChatView;
    @BindView(R.id.state_view)
    ReplayStateView stateView;
    @BindView(R.id.controller_view)
    ReplayControllerView controllerView;
    @BindView(R.id.touch_view)
    View touchView;
    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView, which sets the
     * bound view fields back to null.
     */
    Unbinder unbinder;


    /**
     * Copied from the arguments in onCreate and reused for every startPlayback call, including
     * restarts from the state view.
     */
    private String ccId;
    private String roomId;
    private String recordId;
    private String nickName;
    private String password;
    private long userId;


    /**
     * Retry-login and continue both restart through startPlayback; only replay goes through
     * presenter.retry.
     */
    private final StateViewContract.StateViewClickListener stateViewClickListener = new StateViewContract.StateViewClickListener() {
        @Override
        public void onRetryLogin() {
            presenter.startPlayback(ccId, roomId, recordId, userId, nickName, password);
        }

        @Override
        public void onContinue() {
            // After the mobile-network notice shown from onViewCreated, this is the call that
            // starts the playback held back there.
            presenter.startPlayback(ccId, roomId, recordId, userId, nickName, password);
        }

        @Override
        public void onReplay() {
            presenter.retry();
        }
    };


    /**
     * 视频文档容器，是否显示视频
     */
    private boolean videoEnable = true;
    /**
     * 视频文档容器，是否显示文档
     */
    private boolean docEnable = true;
    /**
     * 视频文档容器，视频是否在上层
     */
    private boolean videoFrontDoc = true;

    /**
     * Each toggle flips its flag, shows or hides that part in the container, and sets the
     * controller button from the same flag, so the two stay in step.
     */
    private final ReplayControllerContract.ControllerListener playerControllerClickListener = new ReplayControllerContract.ControllerListener() {
        @Override
        public void onTogglePlay() {
            presenter.togglePlay();
        }

        @Override
        public void onSeek(@IntRange(from = 0, to = 100) int progress) {
            presenter.seekTo(progress);
        }

        @Override
        public void onBack() {
            // In portrait, back leaves the activity; in landscape it only leaves full screen, the
            // same as the hardware back key handled in onCreateView.
            if (isPortrait()) {
                requireActivity().onBackPressed();
            } else {
                setFullScreen(false);
            }
        }

        @Override
        public void onToggleVideo() {
            videoEnable = !videoEnable;
            videoAndDocContainerView.setVideoVisible(videoEnable);
            controllerView.setSwitchVideoEnabled(videoEnable);
        }

        @Override
        public void onToggleVideoFront() {
            videoFrontDoc = !videoFrontDoc;
            videoAndDocContainerView.setVideoFront(videoFrontDoc);
            // Only one switch button is visible at a time: the video switch while video is in
            // front, the PPT switch while the document is.
            controllerView.setSwitchVideoVisible(videoFrontDoc);
            controllerView.setSwitchPptVisible(!videoFrontDoc);
        }

        @Override
        public void onToggleDoc() {
            docEnable = !docEnable;
            videoAndDocContainerView.setDocVisible(docEnable);
            controllerView.setSwitchPptEnabled(docEnable);
        }


        @Override
        public void onToggleFullScreen() {
            // The current orientation stands in for the full-screen state: portrait enters full
            // screen and anything else leaves it.
            if (isPortrait()) {
                setFullScreen(true);
            } else {
                setFullScreen(false);
            }
        }

        @Override
        public void onPlaybackSpeedChange(float playbackSpeed) {
            presenter.setPlaybackSpeed(playbackSpeed);
        }
    };

    /**
     * Any orientation other than portrait, including landscape, is treated as full screen by the
     * callers.
     */
    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * @param ccId     cc账号id
     * @param roomId   直播间id
     * @param recordId 回放id
     * @param nickName 昵称
     */
    public static LiveReplayFragment newInstance(String ccId, String roomId, String recordId, long userId, String nickName, String password) {
        // The keys must match the ones onCreate reads back. The user id is stored as a long and
        // the rest as strings; unlike the fields, arguments survive recreation of the fragment.
        Bundle args = new Bundle();
        args.putString("cc_id", ccId);
        args.putString("record_id", recordId);
        args.putString("room_id", roomId);
        args.putLong("user_id", userId);
        args.putString("nick_name", nickName);
        args.putString("password", password);
        LiveReplayFragment fragment = new LiveReplayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 设置全屏，或者取消全屏
     */
    private void setFullScreen(boolean isFullScreen) {
        // Full screen shows the landscape chat, hides the portrait one, puts the container into
        // small-window mode and requests sensor landscape; leaving full screen forces portrait.
        // onViewCreated calls this again from the actual orientation whenever the view is rebuilt.
        portraitChatView.setChatVisible(!isFullScreen);
        landscapeChatView.setChatVisible(isFullScreen);
        autoHeightVideoViewContainer.setFullscreen(isFullScreen);
        videoAndDocContainerView.setSmallWindow(isFullScreen);
        controllerView.setFullScreen(isFullScreen);
        requireActivity().setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /****************view *************************/

    @Override
    public DocView getDocView() {
        return videoAndDocContainerView.getDocView();
    }

    @Override
    public void getSurface(SurfaceCallbacks.SurfaceCallback surfaceCallback) {
        // The surface is not returned here; it reaches the caller later through the registered
        // callback.
        videoAndDocContainerView.addSurfaceCallback(surfaceCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the screen on while the replay is shown. On API 21+ it also paints the status bar
        // black, which needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or setStatusBarColor has no effect.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = requireActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException when the fragment was created without arguments, that is,
        // not through newInstance.
        org.apache.commons.lang3.Validate.notNull(getArguments());

        ccId = getArguments().getString("cc_id");
        roomId = getArguments().getString("room_id");
        recordId = getArguments().getString("record_id");
        // Bundle.getLong gives 0 if "user_id" is absent.
        userId = getArguments().getLong("user_id");
        nickName = getArguments().getString("nick_name");
        password = getArguments().getString("password");
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // Builds the component with this fragment as the view in LiveReplayModule, fills
        // presenter, and hands it to the base class as the presenter to manage.
        DaggerLiveReplayComponent.builder()
                .appComponent(appComponent)
                .module(new LiveReplayInjection.LiveReplayModule(this))
                .build()
                .inject(this);
        return presenter;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.replay_replay_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The root view must hold focus, or its key listener never receives the back key.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of back in landscape is consumed, to leave full screen.
                // Every other key and action returns false and goes on, so back in portrait still
                // closes the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!isPortrait()) {
                            Log.d(TAG, "on back press");
                            setFullScreen(false);
                            return true;
                        }

                    }
                }
                return false;
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses on each onPause; onResume only calls super, so playback stays paused until the
        // user toggles it.
        presenter.pause();
    }

    @Override
    public void onProgressChange(long currentMilliSeconds, long totalMilliSeconds) {
        // Progress goes to both chat views and the controller, whichever chat view is visible.
        landscapeChatView.updateProgress(currentMilliSeconds, totalMilliSeconds);
        portraitChatView.updateProgress(currentMilliSeconds, totalMilliSeconds);
        controllerView.updateProgress(currentMilliSeconds, totalMilliSeconds);
    }

    @Override
    public void onReceiveMessage(List<ReplayChatMsg> msg) {
        // Both chat views receive every batch, so switching orientation shows the same message
        // history.
        landscapeChatView.addMessages(msg);
        portraitChatView.addMessages(msg);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShowComplete() {
        stateView.onShowComplete();
        // Completion leaves the controller in the not-playing state but still enabled, unlike a
        // playing error.
        controllerView.setPlaying(false);
    }

    @Override
    public void onShowCurrentSpeed(float speed) {
        controllerView.setPlaybackSpeed(speed);
    }

    @Override
    public void onShowLoading() {
        stateView.onShowLoading();
    }

    @Override
    public void onShowLogging(String message) {
        stateView.onShowLogging("登录中...");
    }

    @Override
    public void onShowLoginError(String message) {
        stateView.onShowLoginError(message);
    }

    @Override
    public void onShowNoticeMobileNet() {
        stateView.onShowNoticeMobileNet();
    }

    @Override
    public void onShowPause() {
        controllerView.setPlaying(false);
    }

    @Override
    public void onShowPlaying() {
        stateView.onShowPlaying();
        // Re-enables the controller that onShowPlayingError disables.
        controllerView.setControllerEnabled(true);
        controllerView.setPlaying(true);
    }

    @Override
    public void onShowPlayingError(String errorMessage) {
        stateView.onShowPlayingError(errorMessage);
        controllerView.setControllerEnabled(false);
        controllerView.setPlaying(false);
    }

    @Override
    public void onShowTitle(String title) {
        controllerView.setTitle(title);
    }

    @Override
    public void onVideoExistsChange(boolean isExists) {
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        videoAndDocContainerView.setVideoSize(width, height);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Double tap toggles play. onSingleTapConfirmed fires only after the double-tap window
        // passes, so a double tap does not also toggle the controller; the other overrides just
        // return true.
        final GestureDetector gestureDetector =
                new GestureDetector(getContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                presenter.togglePlay();
                                return true;
                            }

                            @Override
                            public boolean onDoubleTapEvent(MotionEvent e) {
                                return true;
                            }

                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                controllerView.toggleController();
                                return true;
                            }

                            @Override
                            public boolean onSingleTapUp(MotionEvent e) {
                                return true;
                            }
                        });
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true for every event, so the overlay keeps each whole gesture and taps
                // never reach the views beneath it.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Matches the views to the orientation the fragment starts in: landscape at creation
        // starts in full screen.
        setFullScreen(!isPortrait());
        // Chat views take the id as decimal text; for example 12345L becomes "12345".
        portraitChatView.setUserId(String.valueOf(userId));
        landscapeChatView.setUserId(String.valueOf(userId));
        stateView.setStateViewClickListener(stateViewClickListener);
        controllerView.setPlayerControllerClickListener(playerControllerClickListener);

        // When NetUtil reports mobile data, the state view asks first and playback waits for
        // onContinue; otherwise playback starts right away.
        if (NetUtil.isMobileAvailable(requireContext())) {
            stateView.onShowNoticeMobileNet();
        } else {
            presenter.startPlayback(ccId, roomId, recordId, userId, nickName, password);
        }

    }

}
