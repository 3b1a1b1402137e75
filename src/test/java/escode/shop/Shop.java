/*
 * Collects what the shop tests share: one account and its password, the shop and course endpoints
 * taken from AppHost, and the route from the main screen to a course's order page. The order
 * number is read off that page so the tests can look the order up on the server.
 */
package escode.shop;

import android.app.Activity;
import android.widget.TextView;

import escode.backend.CourseEndpoints;
import escode.backend.ShopEndpoints;
import escode.host.AppHost;

/** What the shop tests share: the stand-in, the user, the way to a course's order page. */
final class Shop {
    static final String USER = "13800000034";
    static final String PASSWORD = "pw34";

    /**
     * The class holds only static members, so it is never instantiated.
     */
    private Shop() {
    }

    static ShopEndpoints shop() {
        return AppHost.endpoints(ShopEndpoints.class);
    }

    static CourseEndpoints courses() {
        return AppHost.endpoints(CourseEndpoints.class);
    }

    /** From the main screen: the course tab, the course's sales page, its buy button; the order page. */
    static Activity orderPage(Activity main, String course) {
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> AppHost.shows(main, course));
        AppHost.click(main, course);
        Activity guide = AppHost.follow();
        // the button is in the layout before the course arrives: wait for the course's price
        AppHost.waitUntil("the sales page", () -> ((TextView) guide.findViewById(com.sytatia.escode.R.id.tv_current_price))
                .getText().toString().startsWith("¥"));
        AppHost.click(guide, "立即报名");
        // Returns the activity that the registration press started, which is the order page.
        return AppHost.follow();
    }

    /**
     * Reads the number the order page shows, the key under which the shop endpoints hold the
     * order. The tests treat a null from order() as no order having been submitted.
     */
    static String orderNo(Activity order) {
        return ((TextView) order.findViewById(com.sytatia.escode.R.id.tv_orderId)).getText().toString();
    }
}
