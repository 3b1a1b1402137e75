/*
 * Overlay of replay controls: top, right and bottom containers holding title, play, speed, seek
 * bar, time labels and view-switch buttons. Each click restarts a five-second auto-hide timer on
 * the main handler and is then forwarded to the ControllerListener, if one is set. The seek bar
 * works in percent from 0 to 100. updateProgress stops moving it while the user drags, and
 * releasing it reports the percentage through onSeek. Play, speed and seek controls start
 * disabled, with the right container hidden, until setControllerEnabled(true) is called.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

import tellenix.bokercc.TimeFormatter;

public class ReplayControllerView extends RelativeLayout implements ReplayControllerContract {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_switch_video)
    ImageView mIvSwitchVideo;
    @BindView(R.id.iv_switch_ppt)
    ImageView mIvSwitchPpt;
    @BindView(R.id.iv_switch_window)
    ImageView mIvSwitchWindow;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.btn_speed)
    Button mBtnSpeed;
    @BindView(R.id.iv_play_button)
    ImageView mIvPlayButton;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.right_container)
    LinearLayout mRightContainer;
    /**
     * May be null; every forwarding call checks this before use.
     */
    private ControllerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by resetHideTimer and removed whenever the controller is hidden or a drag starts.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };
    /**
     * Starts true, since all containers are visible after inflation. showController and
     * hideController keep it in step with the containers.
     */
    private boolean controllerVisible = true;
    /**
     * Only the value last passed to setPlaybackSpeed. The speed button reads it to choose the next
     * speed.
     */
    private float playbackSpeed = 1.0f;

    public ReplayControllerView(Context context) {
        this(context, null);
    }

    public ReplayControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.replay_replay_controller_view, this);
        ButterKnife.bind(this);
        // The range is 0 to 100, so a progress value is the percentage handed to onSeek and the
        // presenter's seekTo.
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls shown while dragging: updateProgress leaves the bar alone and
                // the pending hide is cancelled.
                isSeeking = true;
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // The hide countdown restarts only after the finger is lifted, and then the final
                // percentage is reported.
                resetHideTimer();
                if (listener != null)
                    listener.onSeek(seekBar.getProgress());
            }
        });
        // Controls start disabled, so play, speed and seek do nothing until the owner enables
        // them.
        setControllerEnable(false);
    }

    private void hideController() {

        // A pending hide is cancelled so a hide that is already done does not run again.
        handler.removeCallbacks(hideRunnable);
        mTopContainer.setVisibility(GONE);
        mRightContainer.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        controllerVisible = false;
    }

    private void showController() {
        mTopContainer.setVisibility(VISIBLE);
        mRightContainer.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(VISIBLE);
        controllerVisible = true;
        // showController makes the right container visible even when the controls are disabled.
        resetHideTimer();

    }

    // hides the controller again after five seconds without interaction
    private void resetHideTimer() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, TimeUnit.SECONDS.toMillis(5));
    }

    private void setControllerEnable(boolean enabled) {
        if (enabled) {
            mIvPlayButton.setClickable(true);
            mBtnSpeed.setClickable(true);
            mSeekBar.setEnabled(true);
            mRightContainer.setVisibility(VISIBLE);
        } else {
            mIvPlayButton.setClickable(false);
            mBtnSpeed.setClickable(false);
            mSeekBar.setEnabled(false);
            mRightContainer.setVisibility(GONE);
        }
    }

    private void setEnableWindowSwitch(boolean enabled) {
        mIvSwitchWindow.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void toggleController() {
        // The flag is flipped first to choose the action; showController or hideController then
        // sets it again to the same value.
        controllerVisible = !controllerVisible;
        if (controllerVisible)
            showController();
        else
            hideController();
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
        // The button shows the float as text, for example "1.5".
        mBtnSpeed.setText(playbackSpeed + "");
    }

    /**
     * Set only by the seek bar's touch callbacks and read by updateProgress.
     */
    boolean isSeeking = false;

    @Override
    public void updateProgress(long position, long duration) {
        mTvPosition.setText(TimeFormatter.formatTime(position));
        mTvDuration.setText(TimeFormatter.formatTime(duration));
        if (!isSeeking)
            mSeekBar.setProgress((int) (position * 100f / duration));
    }


    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);

    }

    @Override
    public void setSwitchVideoVisible(boolean visible) {
        mIvSwitchVideo.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSwitchPptVisible(boolean visible) {
        mIvSwitchPpt.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // The full-screen icon is selected only when not in full screen, and the speed button is
        // shown only in full screen.
        mIvFullScreen.setSelected(!fullScreen);
        mBtnSpeed.setVisibility(fullScreen ? VISIBLE : GONE);
    }

    @Override
    public void setControllerEnabled(boolean enabled) {
        setControllerEnable(enabled);
    }

    @Override
    public void setSwitchVideoEnabled(boolean enabled) {
        // The ppt setter also changes the window-switch icon's visibility, so whichever of the two
        // setters is called last decides it.
        setEnableWindowSwitch(enabled);
        if (enabled)
            mIvSwitchVideo.setImageResource(R.drawable.bokecc_ic_unable_video);
        else
            mIvSwitchVideo.setImageResource(R.drawable.video_ic_lianmai_nor);
    }

    @Override
    public void setSwitchPptEnabled(boolean enabled) {
        setEnableWindowSwitch(enabled);
        if (enabled)
            mIvSwitchPpt.setImageResource(R.drawable.live_notice_barrage_ban);
        else
            mIvSwitchPpt.setImageResource(R.drawable.live_notice_barrage_nor);
    }

    @Override
    public void setPlaying(boolean playing) {
        mIvPlayButton.setSelected(playing);
    }


    // cycles the speed 1.0 -> 1.2 -> 1.5 -> 2.0 -> 1.0
    @OnClick(R.id.btn_speed)
    public void onMBtnSpeedClicked() {
        resetHideTimer();
        // Chooses the next speed from the stored value: 1.5 gives 2, and any value outside the
        // cycle, such as 0.8, gives 1.0. The stored value changes only when the owner calls
        // setPlaybackSpeed.
        float speed = 1.2f;
        if (playbackSpeed == 1.0f)
            speed = 1.2f;
        else if (playbackSpeed == 1.2f)
            speed = 1.5f;
        else if (playbackSpeed == 1.5f)
            speed = 2f;
        else speed = 1.0f;
        if (listener != null)
            listener.onPlaybackSpeedChange(speed);
    }

    @OnClick(R.id.iv_back)
    public void onMIvBackClicked() {
        resetHideTimer();
        if (listener != null)
            listener.onBack();

    }

    @OnClick(R.id.iv_full_screen)
    public void onMIvFullScreenClicked() {
        resetHideTimer();
        if (listener != null)
            listener.onToggleFullScreen();
    }

    @OnClick(R.id.iv_play_button)
    public void onMIvPlayButtonClicked() {
        resetHideTimer();
        if (listener != null)
            listener.onTogglePlay();
    }

    @OnClick(R.id.iv_switch_ppt)
    public void onMIvSwitchPptClicked() {
        resetHideTimer();
        if (listener != null)
            listener.onToggleDoc();
    }

    @OnClick(R.id.iv_switch_video)
    public void onMIvSwitchVideoClicked() {
        resetHideTimer();
        if (listener != null)
            listener.onToggleVideo();
    }

    @OnClick(R.id.iv_switch_window)
    public void onMIvSwitchWindowClicked() {
        resetHideTimer();
        if (listener != null)
            listener.onToggleVideoFront();
    }

    public void setPlayerControllerClickListener(final ControllerListener listener) {
        // Replaces any earlier listener. Passing null makes every click only restart the hide
        // timer.
        this.listener = listener;
    }


}
