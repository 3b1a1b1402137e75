/*
 * Checks the mock exam's rules in one session: a guest is refused even though the account is a VIP
 * on the backend, and after login one of three questions is answered. The answer card shows no
 * correct count before the hand-in. Handing in with gaps asks first, and the score then counts the
 * two gaps as not correct.
 */
package escode.player;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sytatia.shell3.view.NotVipTipsDialogFragment;
import com.tellenix.func.topic.Topic3Activity;

import org.junit.Test;

import escode.backend.AccountEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * The mock exam's rules: only a question bank VIP opens it; the answer card judges nothing before
 * the hand-in; handing in with unanswered questions asks first and counts them as not correct.
 */
public class ExamRulesTest extends Hosted {
    @Test
    public void examNeedsVipJudgesOnlyAfterHandInAndScoresUnansweredAsWrong() {
        AppHost.user("13800000021", "secret");
        // VIP is granted on the backend only; the app sees it only once this account logs in.
        AppHost.endpoints(AccountEndpoints.class).setTopicVip("13800000021", "HUSHILOW", true);
        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        AppHost.framesByClock();

        // a guest is no VIP: the exam stays closed
        AppHost.tapChild(main, "模拟试卷（一）", "专业实务");
        assertTrue(AppHost.fragment(main, "dialog") instanceof NotVipTipsDialogFragment);
        // The guest's tap shows the VIP tip dialog and starts no activity.
        assertNull(AppHost.nextStarted());

        AppHost.login("13800000021", "secret");
        AppHost.tapChild(main, "模拟试卷（一）", "专业实务");
        Topic3Activity exam = AppHost.followQuestions();
        AppHost.choose(exam, "D");
        AppHost.click(exam, "答题卡");
        // Before the hand-in the card has no correct-answers count.
        AppHost.waitForText(AppHost.fragment(exam, "topic_card"), "共3题，已答1题，未答2题，收藏0题");
        ((DialogFragment) AppHost.fragment(exam, "topic_card")).dismiss();

        AppHost.click(exam, "交卷");
        // Two questions are unanswered, so the hand-in asks for confirmation first.
        AppHost.waitForText(AppHost.dialog(), "还有题目未作答,确定交卷?");
        AppHost.click(AppHost.dialog(), "交卷");
        AppHost.settle(1500);
        // One correct out of three is 33.3…, shown as 33%; the unanswered two count as not
        // correct.
        AppHost.waitForText(AppHost.fragment(exam, "score"), "正确率33%");
        AppHost.waitUntil("the verdict", () -> AppHost.views(AppHost.fragment(exam, "score"), TextView.class).stream()
                .anyMatch(verdict -> verdict.getText().toString().startsWith("不合格！请继续努力!")));
        ((DialogFragment) AppHost.fragment(exam, "score")).dismiss();
        AppHost.click(exam, "答题卡");
        // After the hand-in the card also reports the correct count, 1.
        AppHost.waitForText(AppHost.fragment(exam, "topic_card"), "共3题，已答1题，未答2题，答对1题，收藏0题");
    }
}
