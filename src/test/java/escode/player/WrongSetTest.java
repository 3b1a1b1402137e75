package escode.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sytatia.shell3.mine.MineFragment;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.TopicWrongSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.TopicEndpoints;
import escode.host.AppHost;

/**
 * Job 17: a wrongly answered question is in the wrong-answer set (Mine tab); reviewing it opens the
 * player; after a login the set is synced to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongSetTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void aWrongAnswerIsListedAndReviewedInThePlayer() {
        Activity main = AppHost.startMain();
        View tab = main.getWindow().getDecorView();
        Player.tapChild(tab, "第一单元 基础护理学", "第一章 生命体征的评估与护理*");
        Topic3Activity player = Player.openPlayer();
        Player.choose(player, 0);
        Player.tap(player, "下一题");
        Player.choose(player, 0);

        AppHost.selectTab(main, "我的");
        Player.tap(Player.fragment((FragmentActivity) main, MineFragment.class).getView(), "错题*");
        TopicWrongSetActivity wrongSet = AppHost.follow();
        Player.run(500);
        View screen = wrongSet.getWindow().getDecorView();
        Player.text(screen, "未掌握(1)");
        Player.text(screen, "基本掌握(0)");
        Player.tapRow(screen, "1.成人在安静状态下正常脉搏的范围是");
        Topic3Activity review = Player.openPlayer();
        assertEquals("我的错题", review.getModePerformer().getTitle());
        assertEquals(1, review.getAllTopics().size());
        assertEquals(1001, review.getAllTopics().get(0).getQuestionId());

        // after a login the wrong set goes to the user's account on the server
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000017", "secret");
        AppHost.login("13800000017", "secret");
        TopicEndpoints server = AppHost.backend().endpoints(TopicEndpoints.class);
        AppHost.waitUntil("the wrong set sync", () -> server.wrongs("13800000017", "HUSHILOW").containsKey("1001"));
        assertEquals(Integer.valueOf(TopicWrongBean.STATUS_WRONG), server.wrongs("13800000017", "HUSHILOW").get("1001"));
        assertEquals(1, server.wrongs("13800000017", "HUSHILOW").size());
    }
}
