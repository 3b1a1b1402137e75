package escode.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;

import escode.backend.AccountEndpoints;
import escode.backend.MineEndpoints;
import escode.host.AppHost;

/** What the mine tests share: the stand-in's state, the main screen's Mine tab, views by type. */
final class Mine {
    static final String USER = "13800000001";
    static final String PASSWORD = "secret1";
    /** The product the app bundles and starts with. */
    static final String PRODUCT = "HUSHILOW";

    private Mine() {
    }

    static MineEndpoints endpoints() {
        return AppHost.backend().endpoints(MineEndpoints.class);
    }

    static AccountEndpoints.User addUser() {
        return AppHost.backend().endpoints(AccountEndpoints.class).addUser(USER, PASSWORD);
    }

    /** The main screen with the user logged in. */
    static Activity main() {
        Activity main = AppHost.startMain();
        AppHost.login(USER, PASSWORD);
        AppHost.settle(300);
        return main;
    }

    /** The main screen with the user logged in, on its Mine tab. */
    static Activity mainOnMineTab() {
        Activity main = main();
        AppHost.selectTab(main, "我的");
        AppHost.settle(500);
        return main;
    }

    static View tab(Activity main, int index) {
        CommonTabLayout tabs = find(main.getWindow().getDecorView(), CommonTabLayout.class);
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks and lets the app run; returns the activity it asked for (its class name), or null. */
    static String click(View view) {
        while (AppHost.nextStarted() != null) {
            // forget what was asked before
        }
        view.performClick();
        AppHost.settle(300);
        Intent next = AppHost.nextStarted();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The message of the dialog shown last, if it is showing. */
    static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView message = dialog == null || !dialog.isShowing() ? null
                : (android.widget.TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The fragment shown under the tag in the activity or one of its fragments. */
    static Fragment fragment(FragmentActivity activity, String tag) {
        Fragment found = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (found == null) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                found = f.getChildFragmentManager().findFragmentByTag(tag);
                if (found != null) {
                    break;
                }
            }
        }
        return found;
    }
}
