package escode.livenews;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import escode.host.AppHost;

/** The screens of the live and news tabs, read and tapped as the user does. */
final class Screens {
    private Screens() {
    }

    /** The user logs in, the program starts and the main screen shows the tab with that title. */
    static Activity startAtTab(String username, String password, String tab) {
        AppHost.login(username, password);
        Activity main = AppHost.startMain();
        AppHost.selectTab(main, tab);
        return main;
    }

    /** The first shown TextView whose text contains the words. */
    static TextView find(View view, String words) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button, or the row (the clickable view around the text), that shows the words. */
    static void tap(Activity screen, String words) {
        tap(screen.getWindow().getDecorView(), words);
    }

    static void tap(View root, String words) {
        View view = find(root, words);
        if (view != null && !view.isClickable()) {
            View button = findExact(root, words);
            view = button != null ? button : view;
        }
        if (view == null) {
            throw new AssertionError("no \"" + words + "\" in " + root);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle(100);
    }

    /** The first shown view of the type on the screen. */
    static <T extends View> T find(Activity screen, Class<T> type) {
        return first(screen.getWindow().getDecorView(), type);
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A finger's pull on the view: down from its top edge (fromTop), else up from its bottom edge
     * after scrolling a list inside it to its end.
     */
    static void pull(ViewGroup view, boolean fromTop) {
        RecyclerView list = first(view, RecyclerView.class);
        if (!fromTop && list != null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        } else if (list != null) {
            list.scrollToPosition(0);
        }
        AppHost.settle(50);
        float x = view.getWidth() / 2f;
        float start = fromTop ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
        float end = fromTop ? view.getHeight() * 0.7f : view.getHeight() * 0.3f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int step = 1; step <= 5; step++) {
            float y = start + (end - start) * step / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, end, 0));
        AppHost.settle(100);
    }

    /**
     * What the display does when it first draws a texture view: the view gets its surface and its
     * listener hears of it (the host draws no frames, so it does neither by itself).
     */
    static void showSurfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null) {
            TextureView textureView = (TextureView) view;
            SurfaceTexture texture = new SurfaceTexture(false);
            textureView.setSurfaceTexture(texture);
            textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View findExact(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findExact(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The booked count of the live lesson row that shows the title. */
    static String countOf(Activity main, String title) {
        View row = find(main.getWindow().getDecorView(), title);
        while (row != null && row.findViewById(com.sytatia.escode.R.id.tv_order_count) == null) {
            row = (View) row.getParent();
        }
        return row == null ? null : ((TextView) row.findViewById(com.sytatia.escode.R.id.tv_order_count)).getText().toString();
    }

    static boolean shows(Activity screen, String words) {
        return shows(screen.getWindow().getDecorView(), words);
    }

    static boolean shows(View root, String words) {
        return find(root, words) != null;
    }
}
