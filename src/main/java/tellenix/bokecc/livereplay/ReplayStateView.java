/*
 * Overlay that shows replay status as either a spinner or a message with one action button. The
 * loading states hide the title and button and show the progress bar. The action states hide the
 * progress bar and set the title, button text and click handler. onShowPlaying hides the whole
 * view. Button clicks are forwarded to the StateViewClickListener if one has been set.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ReplayStateView extends RelativeLayout implements StateViewContract {
    private TextView titleView;
    private ProgressBar progressBar;
    private QMUIRoundButton actionButton;
    private StateViewClickListener listener;
    private static final int BACKGROUND_COLOR = Color.parseColor("#222222");

    public ReplayStateView(Context context) {
        this(context, null);
    }

    public ReplayStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.replay_state_view, this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        titleView = (TextView) findViewById(R.id.title);
        actionButton = (QMUIRoundButton) findViewById(R.id.button);
        actionButton.setChangeAlphaWhenPress(true);
        // Starts in the loading state, so the overlay is visible with a spinner until a state
        // method is called.
        hideAction();

        showLoadingState();
    }

    private void hideAction() {
        actionButton.setVisibility(GONE);
        titleView.setVisibility(GONE);
    }

    /**
     * Every action state makes the whole view visible again, undoing onShowPlaying.
     */
    private void showAction(String title, String buttonText,
                            OnClickListener listener) {
        hideProgress();
        titleView.setText(title);
        actionButton.setText(buttonText);
        // Replaces any earlier handler, so only the latest state's action fires.
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void setDarkBackground() {
        setBackgroundColor(BACKGROUND_COLOR);
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    private void showLoadingState() {
        hideAction();
        progressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void onShowComplete() {
        showAction("播放完成", "重播", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before a listener is set is ignored.
                if (listener != null) {
                    listener.onReplay();
                }
            }
        });
    }

    @Override
    public void onShowLoading() {
        showLoadingState();
    }

    @Override
    public void onShowLogging(String message) {
        // The message is not displayed; logging in looks the same as loading.
        showLoadingState();
    }

    @Override
    public void onShowLoginError(String message) {
        showAction(message, "重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetryLogin();
                }
            }
        });
    }

    @Override
    public void onShowNoticeMobileNet() {
        showAction("当前是移动网络，是否继续", "继续", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }

    @Override
    public void onShowPlaying() {
        setVisibility(GONE);
        hideAction();
        hideProgress();
    }

    @Override
    public void onShowPlayingError(String message) {
        // A playing error retries through onReplay, while a login error retries through
        // onRetryLogin.
        showAction(message, "重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplay();
                }
            }
        });
    }


    public void setStateViewClickListener(StateViewClickListener listener) {
        this.listener = listener;
    }
}
