package escode.shop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import escode.backend.AccountEndpoints;
import escode.backend.CourseEndpoints;
import escode.backend.ShopEndpoints;
import escode.host.AppHost;

/** What the shop tests share: the stand-in, the start with a logged-in user, texts on screen, clicks. */
final class Shop {
    static final String USER = "13800000034";
    static final String PASSWORD = "pw34";

    private Shop() {
    }

    static ShopEndpoints shop() {
        return AppHost.backend().endpoints(ShopEndpoints.class);
    }

    static CourseEndpoints courses() {
        return AppHost.backend().endpoints(CourseEndpoints.class);
    }

    /** The user's account in the stand-in. */
    static AccountEndpoints.User user() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        AccountEndpoints.User user = accounts.user(USER);
        return user != null ? user : accounts.addUser(USER, PASSWORD);
    }

    /** The program's start to its main screen, the user logged in. */
    static Activity main() {
        user();
        Activity main = AppHost.startMain();
        AppHost.login(USER, PASSWORD);
        while (AppHost.nextStarted() != null) {
            // what the start asked for besides the main screen
        }
        return main;
    }

    /** The first shown text view that shows the text, or null. */
    static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    static void click(Activity activity, String text) {
        TextView view = text(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on\n" + AppHost.describe(activity));
        }
        click(view);
    }

    /** Clicks the nearest clickable view that holds this one, then lets the looper run. */
    static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        AppHost.settle(300);
    }

    /** The dialog shown last, once it is one that shows the text. */
    static Dialog waitForDialog(String text) {
        AppHost.waitUntil("a dialog saying " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    static String orderNo(Activity order) {
        return ((TextView) order.findViewById(com.sytatia.escode.R.id.tv_orderId)).getText().toString();
    }
}
