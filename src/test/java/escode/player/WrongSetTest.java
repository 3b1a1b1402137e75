/*
 * Checks that a wrong answer lands in the wrong-answer set and that the set reaches the server
 * after a login. In the first chapter the first question is answered wrong and the second right,
 * so the set lists one question. Tapping that question opens a review player holding just it. A
 * later login syncs the local set to TopicEndpoints under the user and the HUSHILOW key.
 */
package escode.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sytatia.shell3.mine.MineFragment;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.TopicWrongSetActivity;

import org.junit.Test;

import escode.backend.TopicEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 17: a wrongly answered question is in the wrong-answer set (Mine tab); reviewing it opens the
 * player; after a login the set is synced to the server.
 */
public class WrongSetTest extends Hosted {
    @Test
    public void aWrongAnswerIsListedAndReviewedInThePlayer() {
        Activity main = AppHost.startMain();
        AppHost.framesByClock();
        AppHost.tapChild(main, "第一单元 基础护理学", "第一章 生命体征的评估与护理");
        Topic3Activity player = AppHost.followQuestions();
        AppHost.choose(player, "A");
        AppHost.click(player, "下一题");
        // The same letter is right for the second question, so only the first question enters the
        // wrong set.
        AppHost.choose(player, "A");

        AppHost.selectTab(main, "我的");
        AppHost.click(AppHost.fragment(main, MineFragment.class), "错题");
        TopicWrongSetActivity wrongSet = AppHost.follow();
        AppHost.settle(500);
        AppHost.waitForText(wrongSet, "未掌握(1)");
        AppHost.waitForText(wrongSet, "基本掌握(0)");
        AppHost.tapRow(wrongSet, "1.成人在安静状态下正常脉搏的范围是");
        Topic3Activity review = AppHost.followQuestions();
        // The review reuses Topic3Activity and shows it in another mode, told apart here by the
        // mode performer's title.
        assertEquals("我的错题", review.getModePerformer().getTitle());
        assertEquals(1, review.getAllTopics().size());
        assertEquals(1001, review.getAllTopics().get(0).getQuestionId());

        // after a login the wrong set goes to the user's account on the server
        AppHost.user("13800000017", "secret");
        AppHost.login("13800000017", "secret");
        TopicEndpoints server = AppHost.endpoints(TopicEndpoints.class);
        // The sync runs in the background after the login, so the test polls until question 1001
        // appears.
        AppHost.waitUntil("the wrong set sync", () -> server.wrongs("13800000017", "HUSHILOW").containsKey("1001"));
        assertEquals(Integer.valueOf(TopicWrongBean.STATUS_WRONG), server.wrongs("13800000017", "HUSHILOW").get("1001"));
        // Only one entry is synced, which shows the question answered right was not sent as wrong.
        assertEquals(1, server.wrongs("13800000017", "HUSHILOW").size());
    }
}
