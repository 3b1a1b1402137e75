/*
 * Walks one question through the wrong set's states across practice sessions in the question
 * player. In the first session the first question is answered wrong and then right after a
 * restart, so it leaves the set, while the second question answered wrong stays. A later review
 * answered right moves that question to 基本掌握, and marking it 已掌握 in the player moves it again.
 * openWrongSet reopens the list from the Mine tab each time, so every count is read from a fresh
 * screen.
 */
package escode.player;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.sytatia.shell3.mine.MineFragment;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.TopicWrongSetActivity;

import org.junit.Test;

import escode.host.AppHost;
import escode.host.Hosted;

/**
 * The wrong set's states: a question answered wrong and then right in the same session leaves the
 * set; answered right in a later session it moves up to 基本掌握; marked handled it is 已掌握.
 */
public class WrongSetRulesTest extends Hosted {
    @Test
    public void wrongSetStatesFollowTheAnswersAndTheSessions() {
        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        AppHost.framesByClock();
        AppHost.tapChild(main, "第一单元 基础护理学", "第一章 生命体征的评估与护理");
        Topic3Activity practice = AppHost.followQuestions();
        // Both answers in this session are wrong, so after it the first question is wrong and then
        // right in the same session, and the second is only wrong.
        AppHost.choose(practice, "A");
        AppHost.click(practice, "下一题");
        AppHost.choose(practice, "B");

        // starting again in the same session, the first question is now answered right
        AppHost.click(practice, "答题卡");
        AppHost.click(AppHost.fragment(practice, "topic_card"), "重新做题");
        AppHost.click(AppHost.dialog(), "OK");
        // Choosing before the reload ends would land on the old answers, so the wait requires the
        // first question's user answer to be cleared again.
        AppHost.waitUntil("the questions to load again", () -> !practice.getAllTopics().isEmpty() && practice.getAllTopics().get(0).getUserAnswer() == null);
        AppHost.settle(500);
        AppHost.choose(practice, "B");
        Activity wrongSet = openWrongSet(main);
        // Only the second question is counted, because the first one was corrected within its own
        // session.
        AppHost.waitForText(wrongSet, "未掌握(1)");
        AppHost.tapRow(wrongSet, "1.测量口腔温度时，体温计的水银端应放置于");

        // reviewed in a later session and answered right
        Topic3Activity review = AppHost.followQuestions();
        // This is the review's only question, answered right in a session later than the one where
        // it went wrong.
        AppHost.choose(review, "A");
        wrongSet = openWrongSet(main);
        AppHost.waitForText(wrongSet, "未掌握(0)");
        AppHost.waitForText(wrongSet, "基本掌握(1)");

        AppHost.click(wrongSet, "基本掌握(1)");
        AppHost.click(wrongSet, "开始练习");
        Topic3Activity reviewed = AppHost.followQuestions();
        // Marking the question handled in the player is what moves it from 基本掌握 to 已掌握, with no
        // answer given.
        AppHost.click(reviewed, "已掌握");
        AppHost.settle(500);
        wrongSet = openWrongSet(main);
        AppHost.waitForText(wrongSet, "基本掌握(0)");
        AppHost.waitForText(wrongSet, "已掌握(1)");
    }

    /**
     * Opens a new wrong-set screen on every call, so counts are read fresh rather than from an
     * earlier screen kept open.
     */
    private static Activity openWrongSet(FragmentActivity main) {
        AppHost.selectTab(main, "我的");
        AppHost.click(AppHost.fragment(main, MineFragment.class), "错题");
        TopicWrongSetActivity wrongSet = AppHost.follow();
        AppHost.settle(500);
        return wrongSet;
    }
}
