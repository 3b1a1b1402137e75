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
import com.tellenix.ui.activity.TopicPayActivity;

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

/** Job 14: power-up by stages, from the question-bank tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PowerUpTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void passesAStageThenTheNextOpensAndAVipStageAsksToBuy() {
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000014", "secret14");
        Activity main = Practice.startMain();
        Map<String, String> first = Practice.rightAnswers("1001,1002,1003,1004");
        PracticeEndpoints practice = AppHost.backend().endpoints(PracticeEndpoints.class);
        practice.addStage("HUSHILOW", "第一关 生命体征", "体温、脉搏、呼吸", false, first);
        practice.addStage("HUSHILOW", "第二关 给药", "给药原则", false, Practice.rightAnswers("2001,2002,2003,2004"));
        practice.addStage("HUSHILOW", "第三关 综合", "VIP 专享", true, Practice.rightAnswers("1001,2001,2002"));
        AppHost.login("13800000014", "secret14");
        AppHost.settle(300);

        Practice.framesByClock();
        Practice.click(main, R.id.tv_power_up);
        PowerUpActivity powerUp = Practice.follow();
        Practice.waitUntil("the stages", () -> card(powerUp, "第三关 综合") != null);
        assertEquals("查看错题 false 开始挑战 true", buttons(powerUp, "第一关 生命体征"));
        assertEquals("查看错题 false 开始挑战 false", buttons(powerUp, "第二关 给药"));
        assertEquals("购买VIP true 开始挑战 false", buttons(powerUp, "第三关 综合"));

        // the first stage, all four right: passed
        Practice.click(card(powerUp, "第一关 生命体征"), R.id.btn_right);
        Topic3Activity topics = Practice.follow();
        Practice.waitUntil("the questions", () -> Practice.hasOptions(topics));
        for (String id : first.keySet()) {
            Practice.answer(topics, first.get(id));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View result = Practice.dialogShowing(R.id.tv_score);
        assertEquals("100", text(result, R.id.tv_score));
        assertEquals("正确率100%", text(result, R.id.tv_right_percent));
        assertEquals("下一关", text(result, R.id.btn_right));

        // on to the next stage: back on the stages, the first is passed and the second open
        Practice.click(result, R.id.btn_right);
        Practice.closeFinished();
        Practice.waitUntil("the stages again", () -> buttons(powerUp, "第一关 生命体征").equals("查看错题 true 已经通关 false"));
        assertEquals("查看错题 false 开始挑战 true", buttons(powerUp, "第二关 给药"));
        assertEquals(1, ((ViewPager) powerUp.findViewById(R.id.viewpager)).getCurrentItem());

        // the VIP stage sends a user who isn't a VIP to the purchase page
        assertEquals("购买VIP true 开始挑战 false", buttons(powerUp, "第三关 综合"));
        Practice.click(card(powerUp, "第三关 综合"), R.id.btn_left);
        assertEquals(TopicPayActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** The buttons a stage's card offers: "left enabled right enabled"; empty while the card isn't shown. */
    static String buttons(Activity powerUp, String stage) {
        View card = card(powerUp, stage);
        if (card == null) {
            return "";
        }
        return text(card, R.id.btn_left) + " " + card.findViewById(R.id.btn_left).isEnabled() + " "
                + text(card, R.id.btn_right) + " " + card.findViewById(R.id.btn_right).isEnabled();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The card of the stage with the given title. */
    static View card(Activity powerUp, String title) {
        ViewPager pager = powerUp.findViewById(R.id.viewpager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView shown = page.findViewById(R.id.tv_title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return page;
            }
        }
        return null;
    }
}
