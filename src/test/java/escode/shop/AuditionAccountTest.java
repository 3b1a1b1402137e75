package escode.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sytatia.escode.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.host.AppHost;

/** Job 34's refusal: a trial (audition) account's order page takes no order. */
@RunWith(RobolectricTestRunner.class)
public class AuditionAccountTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void aTrialAccountCannotOrder() {
        Shop.courses().addCourse(102, "冲刺班", 198);
        Shop.user().audition = true;
        Activity main = Shop.main();
        AppHost.selectTab(main, "课程");
        AppHost.waitUntil("the course tab", () -> Shop.shows(main, "冲刺班"));
        Shop.click(main, "冲刺班");
        Activity guide = AppHost.follow();
        AppHost.waitUntil("the sales page", () -> Shop.shows(guide, "立即报名"));
        Shop.click(guide, "立即报名");
        Activity order = AppHost.follow();

        Shop.click(order.findViewById(R.id.bt_pay));
        AppHost.waitUntil("the refusal", () -> Shop.shows(order, "试听账号不能购买"));
        AppHost.settle(500);
        assertNull(Shop.shop().order(Shop.orderNo(order)));
        assertFalse(AppHost.backend().requests().toString().contains("prepared_order"));
    }
}
