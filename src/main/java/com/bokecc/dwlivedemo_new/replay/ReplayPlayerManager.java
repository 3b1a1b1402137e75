/*
 * Drives the replay screen's player controls and forwards the user's actions to ReplayActivity.
 * init must run first, because it binds the views with ButterKnife to the content view and wires
 * the seek bar and the landscape switches. The activity then pushes player state in through
 * setDurationTime, setCurrentTime, setBufferPercent and onPrepared. onClick handles back, play and
 * full screen by calling back into the activity. The seeking flag is shared by the seek bar
 * listener and the posted time updates, and release drops pending updates and unbinds the views.
 */
package com.bokecc.dwlivedemo_new.replay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bokecc.dwlivedemo_new.R;

import tellenix.bokercc.TimeFormatter;

/**
 * The player controls of the replay screen: back, play/pause, the progress bar with the played
 * and total time, full screen, and (in landscape) the switches for video, document and which of
 * the two is large. Times are in milliseconds. The controls work once the player is prepared.
 */
public class ReplayPlayerManager {

    @BindView(R.id.replay_title)
    TextView mTitle;
    @BindView(R.id.replay_play_control_bottom)
    LinearLayout playControlBottom;
    @BindView(R.id.replay_play_control_top)
    LinearLayout playControlTop;
    @BindView(R.id.replay_play_control_top_left)
    LinearLayout playControlTopLeftLayout;
    @BindView(R.id.replay_current_time)
    TextView currentTime;
    @BindView(R.id.replay_duration)
    TextView durationTextView;
    @BindView(R.id.replay_back)
    ImageView back;
    @BindView(R.id.replay_play_icon)
    ImageView playIcon;
    @BindView(R.id.replay_progressbar)
    SeekBar playSeekBar;
    @BindView(R.id.replay_speed)
    Button playSpeed;
    @BindView(R.id.replay_full_screen)
    ImageView fullScreen;
    @BindView(R.id.iv_switch_window)
    ImageView ivSwitch;
    @BindView(R.id.iv_switch_ppt)
    ImageView ivPPT;
    @BindView(R.id.iv_switch_video)
    ImageView ivVideo;
    @BindView(R.id.ll_pc_land_right_layout)
    View rightView;

    private final ReplayActivity activity;
    private final View playerControlLayout;
    private final View contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    /**
     * Current orientation. Back and full screen decide from it what to do, and
     * toggleControlsVisibility touches the landscape panel only when it is false.
     */
    private boolean portrait = true;
    /**
     * True while the user drags the progress bar, so timer updates do not move it under the finger.
     */
    private boolean seeking;
    /**
     * Last value passed to setDurationTime, in the seek bar's units. setBufferPercent scales it
     * into the secondary progress, and it stays 0 until a duration arrives.
     */
    private long duration;

    public ReplayPlayerManager(ReplayActivity activity, View playerControlLayout, View contentView) {
        this.activity = activity;
        this.playerControlLayout = playerControlLayout;
        this.contentView = contentView;
    }

    public void init() {
        // Must come before everything below, because every bound field is null until ButterKnife
        // has bound this object to the content view.
        unbinder = ButterKnife.bind(this, contentView);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here. Progress set from setCurrentTime already
                // writes the label itself.
                if (fromUser) {
                    currentTime.setText(TimeFormatter.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // The seek is sent once, when the finger lifts, not on every progress change
                // during the drag.
                activity.seekTo(seekBar.getProgress());
            }
        });
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleMainView();
            }
        });
        ivPPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleDoc();
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleVideo();
            }
        });
        // The screen offers no playback speed change, so the speed button stays hidden.
        playSpeed.setVisibility(View.GONE);
        currentTime.setText(TimeFormatter.formatTime(0));
        durationTextView.setText(TimeFormatter.formatTime(0));
        setVideoEnabled(true);
        setDocEnabled(true);
        setPortrait(true);
        // Play and seek stay disabled until onPrepared enables them.
        setControlsEnabled(false);
    }

    private void setControlsEnabled(boolean enabled) {
        playIcon.setEnabled(enabled);
        playSeekBar.setEnabled(enabled);
    }

    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.replay_back) {
            // In portrait, back leaves the screen; in landscape, it only asks to return to
            // portrait.
            if (portrait) {
                activity.onBackPressed();
            } else {
                activity.setScreenOrientation(false);
            }
        } else if (id == R.id.replay_play_icon) {
            // The icon's selected state stands for playing, so a tap asks for the opposite state
            // and then shows it.
            boolean play = !playIcon.isSelected();
            activity.setPlaying(play);
            setPlayState(play);
        } else if (id == R.id.replay_full_screen) {
            // Passing the portrait flag asks for landscape when in portrait and for portrait when
            // in landscape, matching the false sent by back.
            activity.setScreenOrientation(portrait);
        }
    }

    /**
     * The switch is selected while the document, not the video, is the large view.
     */
    public void setPlayerIsMain(boolean playerIsMain) {
        ivSwitch.setSelected(!playerIsMain);
    }

    public void setSwitchEnabled(boolean enabled) {
        ivSwitch.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setVideoEnabled(boolean enabled) {
        ivVideo.setSelected(enabled);
    }

    public void setDocEnabled(boolean enabled) {
        ivPPT.setSelected(enabled);
    }

    public void setBufferPercent(int percent) {
        // Example: with a duration of 60000 and 50 percent buffered, the secondary progress is
        // 60000 * 50 / 100 = 30000. The product is computed as a long before the division.
        playSeekBar.setSecondaryProgress((int) (duration * percent / 100));
    }

    /**
     * May be called from any thread; the views are updated on the main thread.
     */
    public void setCurrentTime(final long time) {
        // Posting keeps view access on the main thread. A post that runs after release is dropped
        // by the unbinder check below.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (unbinder == null) {
                    return;
                }
                currentTime.setText(TimeFormatter.formatTime(time));
                if (!seeking) {
                    playSeekBar.setProgress((int) time);
                }
            }
        });
    }

    public void setDurationTime(long duration) {
        this.duration = duration;
        // The seek bar runs from 0 to the duration, so its progress is a play position that seekTo
        // receives directly.
        playSeekBar.setMax((int) duration);
        durationTextView.setText(TimeFormatter.formatTime(duration));
    }

    public void setPlayState(boolean playing) {
        playIcon.setSelected(playing);
    }

    public void onPrepared() {
        setControlsEnabled(true);
    }

    public void onPlayRestarted() {
        setPlayState(true);
    }

    /**
     * The landscape switches are shown only in landscape; the full screen button is selected
     * there.
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        rightView.setVisibility(portrait ? View.GONE : View.VISIBLE);
        fullScreen.setSelected(!portrait);
    }

    public void showControls(boolean showTop, boolean showBottom) {
        playControlTop.setVisibility(showTop ? View.VISIBLE : View.GONE);
        playControlBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    }

    public void toggleControlsVisibility() {
        // The bottom bar's visibility decides the new state for both bars, so they are shown or
        // hidden together even if only one was visible.
        boolean show = playControlBottom.getVisibility() != View.VISIBLE;
        showControls(show, show);
        if (!portrait) {
            rightView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // The outer control layout is always made visible, so hiding here hides only the bars
        // inside it.
        playerControlLayout.setVisibility(View.VISIBLE);
    }

    public void release() {
        // Pending time updates are dropped first. Setting the unbinder to null then makes any
        // later update return early and makes a second release do nothing.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
