/*
 * Frame layout that tracks a current ViewState. It shows the content children only for CONTENT,
 * and each state view only for its own state. onFinishInflate splits the children into tagged
 * state views in mViews and the remaining content in mContentViews. showViewState moves to the
 * main thread, builds any missing default view, writes the message and icon into it, and then
 * applyState sets the visibilities. Retry taps on the default views go to whichever
 * OnReloadListener is set when the tap happens.
 */
package com.oblelio.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A FrameLayout that switches between its content (the children from the layout) and the views
 * of the states loading, empty, net error and other error ({@link ViewState}).
 * <p>
 * A child whose {@code android:tag} is the name of a state (e.g. {@code android:tag="EMPTY"})
 * is the view of that state; the other children are the content. The default empty and error
 * views show a message and a retry button (id {@code btn_try}); a tap on either goes to the
 * {@link OnReloadListener}. The content is shown until a state is set.
 */
public class StateFrameLayout extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, NET_ERROR, OTHER_ERROR
    }

    public interface OnReloadListener {
        /**
         * @param view the view that was tapped
         */
        void onReload(View view);
    }

    private final Map<ViewState, View> mViews = new EnumMap<>(ViewState.class);
    /**
     * Several content children are kept separate here and are shown or hidden one by one in
     * applyState.
     */
    private final List<View> mContentViews = new ArrayList<>();
    private ViewState mViewState = ViewState.CONTENT;
    private OnReloadListener mOnReloadListener;

    public StateFrameLayout(Context context) {
        super(context);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewState state = stateOfTag(child.getTag());
            // A child tagged CONTENT counts as content, like an untagged one. If a state tag
            // repeats, the later child takes the map entry. The earlier child keeps its XML
            // visibility, because applyState never reaches it.
            if (state != null && state != ViewState.CONTENT) {
                mViews.put(state, child);
            } else {
                mContentViews.add(child);
            }
        }
        applyState();
    }

    /**
     * Matches the tag to a state name, case-sensitive. A tag that is not a String, or an unknown
     * name, returns null, and the child then counts as content.
     */
    private static ViewState stateOfTag(Object tag) {
        if (tag instanceof String) {
            for (ViewState state : ViewState.values()) {
                if (state.name().equals(tag)) {
                    return state;
                }
            }
        }
        return null;
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        mOnReloadListener = onReloadListener;
    }

    public void showContentView() {
        showViewState(ViewState.CONTENT);
    }

    public void showLoadingView() {
        showViewState(ViewState.LOADING);
    }

    public void showEmptyView() {
        showViewState(ViewState.EMPTY);
    }

    public void showErrorView() {
        showViewState(ViewState.OTHER_ERROR);
    }

    public void showNetErrorView() {
        showViewState(ViewState.NET_ERROR);
    }

    public void showViewState(ViewState viewState) {
        showViewState(viewState, null, null);
    }

    /**
     * Shows the given state. A message or icon replaces the default ones of that state's view; a
     * null message restores the default text. May be called from any thread.
     */
    public void showViewState(final ViewState viewState, @Nullable final CharSequence message, @Nullable final Drawable icon) {
        if (viewState == null) {
            return;
        }
        // Off the main thread, the same arguments are posted to this view's queue, so the state
        // changes later, after this method has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    showViewState(viewState, message, icon);
                }
            });
            return;
        }
        mViewState = viewState;
        // CONTENT has no entry in mViews; applyState shows it through mContentViews alone.
        if (viewState != ViewState.CONTENT) {
            View view = mViews.get(viewState);
            // Kept so that a newly created view always gets setIcon, which hides its image when
            // the icon is null.
            boolean created = view == null;
            if (created) {
                view = createView(viewState);
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.put(viewState, view);
            }
            // The message is rewritten on every call. A null or empty message puts back the
            // state's default text, so a custom text lasts only until the next call without one. A
            // tagged XML view is changed only if it has a TextView with the id
            // changing_faces_message.
            StateViews.setMessage(view, StateViews.orDefault(message, defaultMessage(viewState)));
            // An existing view keeps its current icon when the icon is null. A new view gets
            // setIcon even with null, so its image stays hidden until an icon is given.
            if (created || icon != null) {
                StateViews.setIcon(view, icon);
            }
        }
        applyState();
    }

    /**
     * OTHER_ERROR falls to the default error text. CONTENT would as well, but showViewState never
     * calls this for CONTENT.
     */
    private static CharSequence defaultMessage(ViewState viewState) {
        switch (viewState) {
            case LOADING:
                return StateViews.LOADING_MESSAGE;
            case EMPTY:
                return StateViews.EMPTY_MESSAGE;
            case NET_ERROR:
                return StateViews.NET_ERROR_MESSAGE;
            default:
                return StateViews.ERROR_MESSAGE;
        }
    }

    private View createView(ViewState viewState) {
        // The loading view gets no retry click; its taps stop at the view itself, which is
        // clickable.
        if (viewState == ViewState.LOADING) {
            return StateViews.createLoadingView(this);
        }
        View view = StateViews.createMessageView(this, defaultMessage(viewState),
                viewState == ViewState.EMPTY ? "刷新" : "重新加载");
        StateViews.setRetryClick(view, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    // Passes the tapped view, which is either the whole state view or its btn_try
                    // button; the state itself is not passed.
                    mOnReloadListener.onReload(v);
                }
            }
        });
        return view;
    }

    /**
     * Content views and state views are set in two passes. Each call sets every known view, so the
     * result depends only on mViewState.
     */
    private void applyState() {
        for (View content : mContentViews) {
            content.setVisibility(mViewState == ViewState.CONTENT ? VISIBLE : GONE);
        }
        for (Map.Entry<ViewState, View> entry : mViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == mViewState ? VISIBLE : GONE);
        }
    }
}
