/*
 * Package helper that holds the default texts, builds the loading and message views from layouts,
 * and fills in the views that ChangingFaces2 and StateFrameLayout keep. The setters look up their
 * target by id. They do nothing when the view lacks that id or it has another type, so XML state
 * views without those ids are left unchanged.
 */
package com.oblelio.views;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblelio.changingfaces.R;

/**
 * Builds and fills the default views of the states (loading, empty, error) that
 * {@link ChangingFaces2} and {@link StateFrameLayout} show when the layout gives none.
 */
final class StateViews {

    static final String LOADING_MESSAGE = "加载中...";
    static final String EMPTY_MESSAGE = "暂无数据";
    static final String ERROR_MESSAGE = "加载失败";
    static final String NET_ERROR_MESSAGE = "网络不给力，请检查网络设置";

    private StateViews() {
    }

    static View createLoadingView(ViewGroup parent) {
        // Inflated with attachToRoot set to false, so the caller adds the view with its own
        // match-parent params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.changing_faces_loading, parent, false);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.changing_faces_progress);
        progressBar.setIndeterminateDrawable(PcViewUtil.getLoadingDrawable(parent.getContext()));
        setMessage(view, LOADING_MESSAGE);
        // Keeps taps from reaching the content under it.
        view.setClickable(true);
        return view;
    }

    /**
     * A message, an optional picture and a button (id btn_try) that asks to load again.
     */
    static View createMessageView(ViewGroup parent, CharSequence message, CharSequence buttonText) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.changing_faces_state, parent, false);
        setMessage(view, message);
        // If the layout has no btn_try, the button text is simply not set; a null from
        // findViewById casts without error.
        TextView button = (TextView) view.findViewById(R.id.btn_try);
        if (button != null) {
            button.setText(buttonText);
        }
        return view;
    }

    static void setMessage(View stateView, CharSequence message) {
        View textView = stateView.findViewById(R.id.changing_faces_message);
        // instanceof is false for null as well, so a missing id is skipped.
        if (textView instanceof TextView) {
            ((TextView) textView).setText(message);
        }
    }

    static void setIcon(View stateView, Drawable icon) {
        View imageView = stateView.findViewById(R.id.changing_faces_icon);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageDrawable(icon);
            // A null icon also hides the ImageView, so a missing picture takes no layout space.
            imageView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Taps on the state view, and on its retry button, go to the given listener.
     */
    static void setRetryClick(View stateView, View.OnClickListener listener) {
        // setOnClickListener also makes the state view clickable. The button gets the same
        // listener, so a tap on either one is handled the same way.
        stateView.setOnClickListener(listener);
        View button = stateView.findViewById(R.id.btn_try);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    static CharSequence orDefault(CharSequence message, CharSequence defaultMessage) {
        // Both null and zero-length messages fall back to the default.
        return TextUtils.isEmpty(message) ? defaultMessage : message;
    }
}
