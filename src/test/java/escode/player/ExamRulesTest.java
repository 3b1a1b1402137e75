package escode.player;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sytatia.shell3.view.NotVipTipsDialogFragment;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;

/**
 * The mock exam's rules: only a question bank VIP opens it; the answer card judges nothing before
 * the hand-in; handing in with unanswered questions asks first and counts them as not correct.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void examNeedsVipJudgesOnlyAfterHandInAndScoresUnansweredAsWrong() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser("13800000021", "secret");
        accounts.setTopicVip("13800000021", "HUSHILOW", true);
        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        View tab = main.getWindow().getDecorView();

        // a guest is no VIP: the exam stays closed
        Player.tapChild(tab, "模拟试卷（一）", "专业实务*");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof NotVipTipsDialogFragment);
        assertNull(AppHost.nextStarted());

        AppHost.login("13800000021", "secret");
        Player.tapChild(tab, "模拟试卷（一）", "专业实务*");
        Topic3Activity exam = Player.openPlayer();
        Player.choose(exam, 3);
        Player.tap(exam, "答题卡");
        DialogFragment card = (DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("topic_card");
        Player.text(card.getView(), "共3题，已答1题，未答2题，收藏0题");
        card.dismiss();

        Player.tap(exam, "交卷");
        Player.text(Player.dialog(), "还有题目未作答,确定交卷?");
        Player.answer("交卷");
        Player.run(1500);
        View score = ((DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("score")).getView();
        Player.text(score, "正确率33%");
        Player.text(score, "不合格！请继续努力!*");
        ((DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("score")).dismiss();
        Player.tap(exam, "答题卡");
        card = (DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("topic_card");
        Player.text(card.getView(), "共3题，已答1题，未答2题，答对1题，收藏0题");
    }
}
