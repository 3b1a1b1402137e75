package escode.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.page.powerup.PowerUpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import escode.backend.AccountEndpoints;
import escode.backend.PracticeEndpoints;
import escode.host.AppHost;

/** Job 14: what a stage offers, from the VIP state, the stage before it and the 80% pass mark. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PowerUpStageRulesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void vipStagesStayClosedAndBelowEightyPercentAStageIsNotPassed() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser("13800000141", "secret");
        accounts.addUser("13800000142", "secret");
        accounts.setTopicVip("13800000142", "HUSHILOW", true);
        Activity main = Practice.startMain();
        Map<String, String> vipStage = Practice.rightAnswers("1001,1002,1003,1004");
        PracticeEndpoints practice = AppHost.backend().endpoints(PracticeEndpoints.class);
        practice.addStage("HUSHILOW", "VIP 一关", "", true, vipStage);
        practice.addStage("HUSHILOW", "二关", "", false, Practice.rightAnswers("2001,2002"));
        AppHost.login("13800000141", "secret");
        AppHost.settle(300);

        // not a VIP: the VIP stage offers only the purchase, the next waits for it
        Practice.framesByClock();
        Practice.click(main, R.id.tv_power_up);
        PowerUpActivity powerUp = Practice.follow();
        Practice.waitUntil("the stages", () -> PowerUpTest.card(powerUp, "二关") != null);
        assertEquals("购买VIP true 开始挑战 false", buttons(powerUp, "VIP 一关"));
        assertEquals("查看错题 false 开始挑战 false", buttons(powerUp, "二关"));

        // a VIP takes it; three of four right is below the pass mark
        Practice.login("13800000142", "secret");
        Practice.waitUntil("the stages of the VIP", () -> buttons(powerUp, "VIP 一关").equals("查看错题 false 开始挑战 true"));
        Practice.click(PowerUpTest.card(powerUp, "VIP 一关"), R.id.btn_right);
        Topic3Activity topics = Practice.follow();
        Practice.waitUntil("the questions", () -> Practice.hasOptions(topics));
        Practice.answer(topics, vipStage.get("1001"));
        Practice.answer(topics, Practice.wrong(vipStage.get("1002")));
        Practice.answer(topics, vipStage.get("1003"));
        Practice.answer(topics, vipStage.get("1004"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View result = Practice.dialogShowing(R.id.tv_score);
        assertEquals("75", text(result, R.id.tv_score));
        assertEquals("再次挑战", text(result, R.id.btn_right));

        Practice.click(result, R.id.ib_close);
        Practice.closeFinished();
        Practice.waitUntil("the stage not passed", () -> buttons(powerUp, "VIP 一关").equals("查看错题 true 再次挑战 true"));
        assertEquals("查看错题 false 开始挑战 false", buttons(powerUp, "二关"));
        assertEquals(0, ((ViewPager) powerUp.findViewById(R.id.viewpager)).getCurrentItem());
    }

    private static String buttons(Activity powerUp, String stage) {
        return PowerUpTest.buttons(powerUp, stage);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
