/*
 * Plays the power-up stages from the question-bank tab. Three stages are seeded in
 * PracticeEndpoints: a free one, a VIP one and a free one after it. The button texts and enabled
 * flags of each card are compared as the single string that Practice.buttons builds. Passing the
 * first stage opens nothing beyond the VIP stage for a user who isn't a VIP, and its left button
 * starts the purchase page. Making the account a VIP and logging in again opens the stage, where 3
 * of 4 right scores 75, below the pass mark, so it stays open for another try and the stage after
 * it stays closed.
 */
package escode.practice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.page.powerup.PowerUpActivity;
import com.tellenix.ui.activity.TopicPayActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import escode.backend.AccountEndpoints;
import escode.backend.PracticeEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 14: power-up by stages, from the question-bank tab: a stage passed opens the next; a VIP stage
 * offers only the purchase to a user who isn't a VIP and opens for the VIP; below 80% a stage is
 * not passed and the next stays closed.
 */
@Config(qualifiers = "h1600dp")
public class PowerUpTest extends Hosted {
    @Test
    public void passesAStageThenTheNextOpensAndAVipStageOpensOnlyForTheVipAndAsksEightyPercent() {
        AppHost.user("13800000014", "secret14");
        Activity main = AppHost.startMain();
        Map<String, String> first = Practice.rightAnswers("1001,1002,1003,1004");
        // The VIP stage shares question 1004 with the first stage but otherwise uses the
        // 2000-range questions.
        Map<String, String> vipStage = Practice.rightAnswers("2001,2002,2003,1004");
        PracticeEndpoints practice = AppHost.endpoints(PracticeEndpoints.class);
        practice.addStage("HUSHILOW", "第一关 生命体征", "体温、脉搏、呼吸", false, first);
        practice.addStage("HUSHILOW", "第二关 给药", "VIP 专享", true, vipStage);
        practice.addStage("HUSHILOW", "第三关 综合", "综合练习", false, Practice.rightAnswers("1001,2001,2002"));
        AppHost.login("13800000014", "secret14");

        AppHost.framesByClock();
        AppHost.click(main, R.id.tv_power_up);
        PowerUpActivity powerUp = AppHost.follow();
        AppHost.waitUntil("the stages", () -> Practice.card(powerUp, "第三关 综合") != null);
        // At the start only the first stage can be begun, and its wrong-answer button stays off
        // until it has been played.
        assertEquals("查看错题 false 开始挑战 true", Practice.buttons(powerUp, "第一关 生命体征"));
        assertEquals("购买VIP true 开始挑战 false", Practice.buttons(powerUp, "第二关 给药"));
        assertEquals("查看错题 false 开始挑战 false", Practice.buttons(powerUp, "第三关 综合"));

        // the first stage, all four right: passed; on to the next stage
        View result = stage(powerUp, "第一关 生命体征", first, null);
        assertEquals("100", Practice.text(result, R.id.tv_score));
        assertEquals("正确率100%", Practice.text(result, R.id.tv_right_percent));
        assertEquals("下一关", Practice.text(result, R.id.btn_right));
        AppHost.click(result, R.id.btn_right);
        // The cards are rebuilt after the result, so the wait polls until the first card reports
        // passed.
        AppHost.waitUntil("the stages again", () -> Practice.buttons(powerUp, "第一关 生命体征").equals("查看错题 true 已经通关 false"));
        // Pressing 下一关 moves the pager to the second card.
        assertEquals(1, ((ViewPager) powerUp.findViewById(R.id.viewpager)).getCurrentItem());

        // the VIP stage stays closed for a user who isn't a VIP, the stage after it waits, buying opens the purchase page
        assertEquals("购买VIP true 开始挑战 false", Practice.buttons(powerUp, "第二关 给药"));
        assertEquals("查看错题 false 开始挑战 false", Practice.buttons(powerUp, "第三关 综合"));
        AppHost.click(Practice.card(powerUp, "第二关 给药"), R.id.btn_left);
        // The purchase page starts, while the stage itself stays closed.
        AppHost.started(TopicPayActivity.class);

        // the VIP the account store grants opens it; three of four right is below the pass mark
        AppHost.endpoints(AccountEndpoints.class).setTopicVip("13800000014", "HUSHILOW", true);
        // Logging in again makes the tab read the VIP flag just granted in AccountEndpoints.
        AppHost.login("13800000014", "secret14");
        AppHost.waitUntil("the stages of the VIP", () -> Practice.buttons(powerUp, "第二关 给药").equals("查看错题 false 开始挑战 true"));
        result = stage(powerUp, "第二关 给药", vipStage, "2002");
        // One wrong answer out of four gives 75, under the 80 percent mark, so the result offers
        // 再次挑战 instead of 下一关.
        assertEquals("75", Practice.text(result, R.id.tv_score));
        assertEquals("再次挑战", Practice.text(result, R.id.btn_right));
        AppHost.click(result, R.id.ib_close);
        AppHost.waitUntil("the stage not passed", () -> Practice.buttons(powerUp, "第二关 给药").equals("查看错题 true 再次挑战 true"));
        assertEquals("查看错题 false 开始挑战 false", Practice.buttons(powerUp, "第三关 综合"));
        // A failed stage leaves the pager on the VIP card rather than moving on.
        assertEquals(1, ((ViewPager) powerUp.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Takes the stage: its questions answered right but the one given, handed in; the result dialog. */
    private static View stage(Activity powerUp, String title, Map<String, String> right, String wrong) {
        AppHost.click(Practice.card(powerUp, title), R.id.btn_right);
        Topic3Activity topics = AppHost.followQuestions();
        // Answers follow the map's key order, the order Practice.rightAnswers read them in, and
        // only the question matching wrong gets a different letter.
        for (String id : right.keySet()) {
            AppHost.choose(topics, id.equals(wrong) ? Practice.wrong(right.get(id)) : right.get(id));
        }
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        // The result is a dialog found by its score view, and its decor view is returned so
        // callers can read and click inside it.
        return AppHost.waitForDialog(R.id.tv_score).getWindow().getDecorView();
    }
}
