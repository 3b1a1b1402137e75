/*
 * Frame layout that keeps one view per ViewStatus in mViews and makes the view of the current
 * status VISIBLE and all the others GONE. onFinishInflate sorts the inflated children into tagged
 * state views and content, and wraps several content children into one frame. getView builds a
 * default view the first time a status is asked for. setViewStatus moves to the main thread,
 * records the status and calls applyStatus. The default empty, error and net-error views pass taps
 * to whichever OnErrorReloadListener is set when the tap happens.
 */
package com.oblelio.views;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblelio.views.interfaces.OnErrorReloadListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A FrameLayout that shows one of several faces by {@link ViewStatus}: the content
 * ({@link ViewStatus#SuccessView}), loading, empty, error or net error.
 * <p>
 * In a layout, the children without a tag are the content. A child whose {@code android:tag} is
 * the name of a status (e.g. {@code android:tag="EmptyView"}, {@code "CustomView1"}) is the view
 * of that status instead of the default one. The default empty, error and net-error views carry a
 * button with the id {@code btn_try}; tapping it, or the view, calls the
 * {@link OnErrorReloadListener} with the status shown.
 * <p>
 * The content is shown until a status is set.
 */
public class ChangingFaces2 extends FrameLayout {

    /**
     * An EnumMap, so applyStatus walks the views in enum order, and putting a status again
     * replaces its earlier view.
     */
    private final Map<ViewStatus, View> mViews = new EnumMap<>(ViewStatus.class);
    /**
     * Read by applyStatus, and by getView when it decides whether a newly built view starts
     * visible.
     */
    protected ViewStatus mCurrentStatus = ViewStatus.SuccessView;
    /**
     * Read at click time, so a listener set after the views were built still gets the taps; while
     * it is null, taps do nothing.
     */
    private OnErrorReloadListener mOnErrorReloadListener;

    public ChangingFaces2(Context context) {
        super(context);
    }

    public ChangingFaces2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangingFaces2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Collects the untagged children and any child tagged SuccessView. Walking by index is
        // sound because nothing is removed inside this loop.
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewStatus status = statusOfTag(child.getTag());
            if (status != null && status != ViewStatus.SuccessView) {
                // If two children carry the same tag, the later one takes the map entry. The
                // earlier one stays in the layout, but applyStatus never changes its visibility
                // again.
                mViews.put(status, child);
            } else {
                content.add(child);
            }
        }
        // With no content children, no SuccessView entry is made. Asking for SuccessView later
        // makes getView add an empty FrameLayout in its place.
        if (content.size() == 1) {
            mViews.put(ViewStatus.SuccessView, content.get(0));
        } else if (content.size() > 1) {
            // Several content children are moved into one frame, so the content is one view.
            FrameLayout frame = new FrameLayout(getContext());
            for (View child : content) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // A view can have only one parent, so the child must leave this layout before the
                // frame can take it. Its own params are kept, so its size and gravity inside the
                // frame stay the same.
                removeView(child);
                frame.addView(child, params);
            }
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mViews.put(ViewStatus.SuccessView, frame);
        }
        // Applies the current status, SuccessView unless one was set earlier, to the views just
        // sorted.
        applyStatus();
    }

    /**
     * Matches the tag to a status name, case-sensitive. A tag that is not a String, or a name that
     * matches no status, gives null, and the child then counts as content.
     */
    private static ViewStatus statusOfTag(Object tag) {
        if (tag instanceof String) {
            for (ViewStatus status : ViewStatus.values()) {
                if (status.name().equals(tag)) {
                    return status;
                }
            }
        }
        return null;
    }

    /**
     * The view of the given status, built if it has none yet.
     */
    public View getView(ViewStatus viewStatus) {
        // getView does not check the thread itself; setViewStatus calls it only on the main
        // thread.
        View view = mViews.get(viewStatus);
        if (view == null) {
            view = createView(viewStatus);
            // A view built on demand is visible only when its status is the current one. Asking
            // for the view of another status therefore leaves it hidden.
            view.setVisibility(viewStatus == mCurrentStatus ? VISIBLE : GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mViews.put(viewStatus, view);
        }
        return view;
    }

    /**
     * The loading view returns early and gets no retry click; the three message views share the
     * listener setup below.
     */
    private View createView(final ViewStatus viewStatus) {
        View view;
        switch (viewStatus) {
            case LoadingView:
                return StateViews.createLoadingView(this);
            case EmptyView:
                view = StateViews.createMessageView(this, StateViews.EMPTY_MESSAGE, "刷新");
                break;
            case ErrorView:
                view = StateViews.createMessageView(this, StateViews.ERROR_MESSAGE, "重新加载");
                break;
            case NetErrorView:
                view = StateViews.createMessageView(this, StateViews.NET_ERROR_MESSAGE, "重新加载");
                break;
            default:
                // SuccessView without children, or a custom status the layout does not supply.
                return new FrameLayout(getContext());
        }
        // The listener holds the status this view was built for, so onReload reports which face
        // was tapped.
        StateViews.setRetryClick(view, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnErrorReloadListener != null) {
                    mOnErrorReloadListener.onReload(viewStatus);
                }
            }
        });
        return view;
    }

    /**
     * Shows the view of the given status and hides the others. May be called from any thread.
     */
    public void setViewStatus(final ViewStatus viewStatus) {
        if (viewStatus == null) {
            return;
        }
        // Off the main thread, the call is posted to this view's queue and runs later, so the
        // status is not yet set when this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setViewStatus(viewStatus);
                }
            });
            return;
        }
        // The status is stored before getView, so a newly built view starts visible; applyStatus
        // then hides all the others.
        mCurrentStatus = viewStatus;
        getView(viewStatus);
        applyStatus();
    }

    private void applyStatus() {
        for (Map.Entry<ViewStatus, View> entry : mViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == mCurrentStatus ? VISIBLE : GONE);
        }
    }

    public void showContentView() {
        setViewStatus(ViewStatus.SuccessView);
    }

    public void showLoadingView() {
        setViewStatus(ViewStatus.LoadingView);
    }

    public void showEmptyView() {
        setViewStatus(ViewStatus.EmptyView);
    }

    public void showErrorView() {
        setViewStatus(ViewStatus.ErrorView);
    }

    public void showNetErrorView() {
        setViewStatus(ViewStatus.NetErrorView);
    }

    public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
        mOnErrorReloadListener = onErrorReloadListener;
    }
}
