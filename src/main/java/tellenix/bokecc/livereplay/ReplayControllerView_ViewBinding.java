/*
 * Binds the controller layout's views into a ReplayControllerView's fields and routes clicks on
 * seven of them to its handler methods. The constructor looks up each required view under the
 * given source and fails if one is missing or has the wrong type. Clickable views are also kept in
 * private fields so that unbind() can detach their listeners. unbind() nulls the target's view
 * fields, removes those listeners and then clears target, so a second call throws.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReplayControllerView_ViewBinding<T extends ReplayControllerView> implements Unbinder {
    protected T target;

    /**
     * These references to the clickable views exist only so unbind() can remove their listeners
     * after the target's fields have been nulled.
     */
    private View viewIvBack;

    private View viewIvSwitchWindow;

    private View viewIvSwitchVideo;

    private View viewIvSwitchPpt;

    private View viewIvPlayButton;

    private View viewBtnSpeed;

    private View viewIvFullScreen;

    /**
     * Must run on the UI thread, with the controller layout already inflated under source, because
     * every id is looked up there.
     */
    @UiThread
    public ReplayControllerView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws using the quoted description when the id is absent, so a layout
        // that drops a view fails at bind time rather than later with a null field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        // castView also checks the view's class, so a layout that changes this view to another
        // widget type fails here.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops taps that arrive before the main thread re-enables it, so
        // rapid repeated taps reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvBackClicked();
            }
        });
        // Views without click handlers are found and type-checked in one call, and no private
        // reference is kept for them.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_window, "field 'mIvSwitchWindow' and method 'onMIvSwitchWindowClicked'");
        target.mIvSwitchWindow = Utils.castView(view, R.id.iv_switch_window, "field 'mIvSwitchWindow'", ImageView.class);
        viewIvSwitchWindow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvSwitchWindowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_video, "field 'mIvSwitchVideo' and method 'onMIvSwitchVideoClicked'");
        target.mIvSwitchVideo = Utils.castView(view, R.id.iv_switch_video, "field 'mIvSwitchVideo'", ImageView.class);
        viewIvSwitchVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvSwitchVideoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_ppt, "field 'mIvSwitchPpt' and method 'onMIvSwitchPptClicked'");
        target.mIvSwitchPpt = Utils.castView(view, R.id.iv_switch_ppt, "field 'mIvSwitchPpt'", ImageView.class);
        viewIvSwitchPpt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvSwitchPptClicked();
            }
        });
        target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'mRightContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play_button, "field 'mIvPlayButton' and method 'onMIvPlayButtonClicked'");
        target.mIvPlayButton = Utils.castView(view, R.id.iv_play_button, "field 'mIvPlayButton'", ImageView.class);
        viewIvPlayButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvPlayButtonClicked();
            }
        });
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_speed, "field 'mBtnSpeed' and method 'onMBtnSpeedClicked'");
        target.mBtnSpeed = Utils.castView(view, R.id.btn_speed, "field 'mBtnSpeed'", Button.class);
        viewBtnSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMBtnSpeedClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'mIvFullScreen' and method 'onMIvFullScreenClicked'");
        target.mIvFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
        viewIvFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvFullScreenClicked();
            }
        });
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so the null check and the field clearing below act on the same
        // object.
        T target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields stops the target from holding its views after unbinding.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTopContainer = null;
        target.mIvSwitchWindow = null;
        target.mIvSwitchVideo = null;
        target.mIvSwitchPpt = null;
        target.mRightContainer = null;
        target.mIvPlayButton = null;
        target.mTvPosition = null;
        target.mSeekBar = null;
        target.mTvDuration = null;
        target.mBtnSpeed = null;
        target.mIvFullScreen = null;
        target.mBottomContainer = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the target once it is unbound.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSwitchWindow.setOnClickListener(null);
        viewIvSwitchWindow = null;
        viewIvSwitchVideo.setOnClickListener(null);
        viewIvSwitchVideo = null;
        viewIvSwitchPpt.setOnClickListener(null);
        viewIvSwitchPpt = null;
        viewIvPlayButton.setOnClickListener(null);
        viewIvPlayButton = null;
        viewBtnSpeed.setOnClickListener(null);
        viewBtnSpeed = null;
        viewIvFullScreen.setOnClickListener(null);
        viewIvFullScreen = null;

        this.target = null;
    }
}
