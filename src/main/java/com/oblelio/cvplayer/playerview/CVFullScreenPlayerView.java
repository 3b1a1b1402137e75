/*
 * Full-screen variant of the surface player view. It supplies the bars, buttons, texts and seek
 * bar that the base class drives, and adds definition and speed pickers to the bottom bar. Gaining
 * the player focus saves the activity orientation, switches to sensor landscape and full screen,
 * and takes key focus. Losing it restores both and removes the view from its parent. Picker
 * choices are saved to shared preferences and sent through the view action generator. Each open
 * popup registers a back-press callback that is removed when the popup closes.
 */
package com.oblelio.cvplayer.playerview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.popup_window.CVChangeSpeedPopupWindow;
import com.oblelio.cvplayer.popup_window.CVSmallWindowSelectPopupWindow;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;
import com.oblelio.cvplayer.view.AbstractCVPlayButton;
import com.oblelio.cvplayer.view.CVFullScreenFunctionLayout;
import com.oblelio.cvplayer.view.CVSeekBar;
import com.oblelio.cvplayer.view.ICVFunctionLayout;
import com.oblelio.cvplayer.view.ICVPlayButton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Full-screen player. While it has the player focus the activity is in landscape and full screen;
 * when it loses the focus (back to the view it came from) it restores both and leaves its parent.
 * The bottom bar offers the definition and the playback speed.
 */
public class CVFullScreenPlayerView extends AbstractSurfacePlayerView {
    /**
     * Filled once, on the first getPlayButtons call, with the single play button of the layout.
     */
    private final Set<ICVPlayButton> mPlayButtons = new LinkedHashSet<>();
    private ViewGroup mViewGroupTop;
    private ViewGroup mViewGroupBottom;
    private View mIbBack;
    private TextView mTvTitle;
    private TextView mTvCurrentTime;
    private TextView mTvDuration;
    private TextView mTvDefinition;
    private TextView mTvSpeed;
    private TextView mTvSubtitle;
    private CVSeekBar mSeekBar;
    /**
     * Built on first use and reused; the touch layer covers the whole view.
     */
    private FrameLayout.LayoutParams mTouchableViewLayoutParams;
    /**
     * Created on the first getFunctionLayout call and reused afterwards.
     */
    private CVFullScreenFunctionLayout mFunctionLayout;
    /**
     * Orientation of the activity before this view took the focus.
     */
    private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public CVFullScreenPlayerView(@NonNull android.content.Context context, PlayerContext playerContext) {
        super(context, playerContext);
    }

    @Override
    protected void init() {
        super.init();
        // Focusable in touch mode, so that requestFocus in onPlayerFocusGain can take key focus,
        // which dispatchKeyEvent needs in order to see the back key.
        setScrollGestureEnable(true);
        setFocusableInTouchMode(true);
        mViewGroupTop = (ViewGroup) $(R.id.top);
        mViewGroupBottom = (ViewGroup) $(R.id.bottom);
        mIbBack = $(R.id.ib_back);
        mTvTitle = (TextView) $(R.id.tv_video_title);
        mTvCurrentTime = (TextView) $(R.id.tv_current_time);
        mTvDuration = (TextView) $(R.id.tv_duration);
        mTvDefinition = (TextView) $(R.id.tv_definition);
        mTvSpeed = (TextView) $(R.id.tv_speed);
        mTvSubtitle = (TextView) $(R.id.tv_subtitle);
        mSeekBar = (CVSeekBar) $(R.id.seek_bar);
        // A click listener makes the bars clickable. Taps on their empty space are then handled by
        // this view instead of reaching whatever lies beneath.
        mViewGroupTop.setOnClickListener(this);
        mViewGroupBottom.setOnClickListener(this);
        // Starts with the saved speed, or 1 when none is saved, which shows as 1.0x.
        showSpeed(PlayerUtil.getSharedPreferences(getContext()).getFloat("playBackSpeed", 1f));
        mTvDefinition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefinitionChoice();
            }
        });
        mTvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedChoice();
            }
        });
    }

    private void showSpeed(float speed) {
        // Float concatenation: 1f shows as 1.0x, 1.25f as 1.25x and 0.75f as 0.75x.
        mTvSpeed.setText(speed + "x");
    }

    private void showDefinitionChoice() {
        // Labels map to definition codes. With no map, or an empty one, no picker opens.
        Map<String, Integer> definitions = getDefinitionsMap();
        if (definitions == null || definitions.isEmpty()) {
            return;
        }
        final List<Pair<String, Object>> items = new ArrayList<>();
        // Stays -1 when the label on screen matches no key.
        int checked = -1;
        String current = mTvDefinition.getText().toString();
        for (Map.Entry<String, Integer> entry : definitions.entrySet()) {
            if (entry.getKey().equals(current)) {
                // Read before the add, so it equals the index this entry gets. If the second key
                // matches, checked is 1.
                checked = items.size();
            }
            items.add(new Pair<String, Object>(entry.getKey(), entry.getValue()));
        }
        CVSmallWindowSelectPopupWindow popupWindow = new CVSmallWindowSelectPopupWindow(this, checked, items);
        popupWindow.setOnSelectChangeListener(new CVSmallWindowSelectPopupWindow.OnSelectChangeListener() {
            @Override
            public void onSelectChange(int position, Object value) {
                // The value is the Integer code stored in items above.
                int definition = (Integer) value;
                // Remembered as the definition later videos start in.
                PlayerUtil.getSharedPreferences(getContext()).edit().putInt("defaultDefinitionCode", definition).apply();
                getIPlayerViewActionGenerator().setDefinition(definition);
                // The popup position indexes items, so the label shown is the one that was picked.
                mTvDefinition.setText(items.get(position).first);
            }
        });
        showWithBackPress(popupWindow);
    }

    private void showSpeedChoice() {
        // The popup starts on the saved speed, or 1 when none is saved.
        float speed = PlayerUtil.getSharedPreferences(getContext()).getFloat("playBackSpeed", 1f);
        CVChangeSpeedPopupWindow popupWindow = new CVChangeSpeedPopupWindow(this, speed);
        popupWindow.setOnSelectChangeListener(new CVSmallWindowSelectPopupWindow.OnSelectChangeListener() {
            @Override
            public void onSelectChange(int position, Object value) {
                // The speed popup must return Float values; anything else throws
                // ClassCastException here.
                Float newSpeed = (Float) value;
                // Saved first, so init and the next picker read it, then applied and displayed.
                PlayerUtil.getSharedPreferences(getContext()).edit().putFloat("playBackSpeed", newSpeed).apply();
                getIPlayerViewActionGenerator().setPlaybackSpeed(newSpeed);
                showSpeed(newSpeed);
                // MessageFormat formats the speed with the locale's number format, so 1.5 appears
                // as 1.5.
                PlayerToastUtil.showToast(getContext(), MessageFormat.format("切换至{0}倍速", newSpeed));
            }
        });
        showWithBackPress(popupWindow);
    }

    /**
     * Shows the popup in the middle of this view; the back key closes it while it is shown.
     */
    private void showWithBackPress(final CVSmallWindowSelectPopupWindow popupWindow) {
        // Consumes the back key by closing the popup.
        final IOnBackPress onBackPress = new IOnBackPress() {
            @Override
            public boolean onBackPress() {
                popupWindow.dismiss();
                return true;
            }
        };
        getOnBackPressCallBackList().add(onBackPress);
        // Removed on every dismiss, whatever caused it, so no stale callback keeps catching the
        // back key.
        popupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getOnBackPressCallBackList().remove(onBackPress);
            }
        });
        popupWindow.showCenter(this);
    }

    /**
     * The back key goes to the player first (popups, then the previous player view).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only intercepted while this view has the player focus. The down event is swallowed and
        // only the up event acts, so one press is handled once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isPlayerFocused()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return onBackPressed();
            }
            return true;
        }
        // Other keys, and the back key without player focus, take the normal path.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected View getBottomControllerView() {
        return mViewGroupBottom;
    }

    @NonNull
    @Override
    protected View getCloseButton() {
        return mIbBack;
    }

    @Override
    protected int getControlViewLayoutId() {
        return R.layout.cv_full_screen_player_view;
    }

    @NonNull
    @Override
    protected TextView getCurrentPositionTextView() {
        return mTvCurrentTime;
    }

    @Override
    protected TextView getDefinitionTextView() {
        return mTvDefinition;
    }

    @NonNull
    @Override
    protected TextView getDurationTextView() {
        return mTvDuration;
    }

    @NonNull
    @Override
    public ICVFunctionLayout getFunctionLayout() {
        if (mFunctionLayout == null) {
            mFunctionLayout = new CVFullScreenFunctionLayout(getContext(), playerContext);
        }
        return mFunctionLayout;
    }

    @NonNull
    @Override
    protected Set<ICVPlayButton> getPlayButtons() {
        if (mPlayButtons.isEmpty()) {
            // The cast requires ib_play to be an AbstractCVPlayButton. The set is only filled when
            // empty, so repeated calls return the same set.
            mPlayButtons.add((AbstractCVPlayButton) findViewById(R.id.ib_play));
        }
        return mPlayButtons;
    }

    @NonNull
    @Override
    protected CVSeekBar getSeekBar() {
        return mSeekBar;
    }

    @Nullable
    @Override
    protected TextView getTitleTextView() {
        return mTvTitle;
    }

    @Override
    protected View getTopControllerView() {
        return mViewGroupTop;
    }

    @NonNull
    @Override
    protected FrameLayout.LayoutParams getTouchableViewLayoutParams() {
        if (mTouchableViewLayoutParams == null) {
            mTouchableViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        return mTouchableViewLayoutParams;
    }

    @Override
    protected void onHideControllerView() {
        // GONE rather than INVISIBLE, so the hidden bars take no layout space.
        mViewGroupTop.setVisibility(GONE);
        mViewGroupBottom.setVisibility(GONE);
    }

    @Override
    protected void onShowControllerView() {
        mViewGroupTop.setVisibility(VISIBLE);
        mViewGroupBottom.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlayerFocusGain() {
        android.support.v7.app.AppCompatActivity activity = getActivity();
        // Saved before the change so that onPlayerFocusLoss can put the activity back.
        // SENSOR_LANDSCAPE follows the sensor between both landscape directions.
        mOriginalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // FLAG_FULLSCREEN hides the status bar while this view has the focus.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Takes key focus so the back key reaches dispatchKeyEvent.
        requestFocus();
    }

    @Override
    protected void onPlayerFocusLoss() {
        android.support.v7.app.AppCompatActivity activity = getActivity();
        // Restores the saved orientation, or UNSPECIFIED when the focus was never gained.
        activity.setRequestedOrientation(mOriginalOrientation);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view came over another player; it leaves once that one has the focus again.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * This view shows nothing for these three events; their bodies are empty.
     */
    @Override
    protected void onShowLocalVideoOpening(Bundle bundle, CVPlayerInfo info) {
    }

    @Override
    protected void onShowNextPlayInfoId(String nextPlayId) {
    }

    @Override
    protected void onShowOnLineVideoOpening(Bundle playinfo, CVPlayerInfo cvPlayerInfo) {
    }

    @Override
    public void onRenderSubtitle(@Nullable String subtitle) {
        // A null subtitle clears the text.
        mTvSubtitle.setText(subtitle);
    }

    @Override
    public void onSubtitleConfigChange(boolean showSubtitle) {
        mTvSubtitle.setVisibility(showSubtitle ? VISIBLE : GONE);
        // The text is cleared when subtitles are hidden. Turning them on again then shows nothing
        // until the next subtitle is rendered.
        if (!showSubtitle) {
            mTvSubtitle.setText(null);
        }
    }
}
