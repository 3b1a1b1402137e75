package escode.player;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sytatia.shell3.mine.MineFragment;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.TopicWrongSetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.host.AppHost;

/**
 * The wrong set's states: a question answered wrong and then right in the same session leaves the
 * set; answered right in a later session it moves up to 基本掌握; marked handled it is 已掌握.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongSetRulesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void wrongSetStatesFollowTheAnswersAndTheSessions() {
        FragmentActivity main = (FragmentActivity) AppHost.startMain();
        View tab = main.getWindow().getDecorView();
        Player.tapChild(tab, "第一单元 基础护理学", "第一章 生命体征的评估与护理*");
        Topic3Activity practice = Player.openPlayer();
        Player.choose(practice, 0);
        Player.tap(practice, "下一题");
        Player.choose(practice, 1);

        // starting again in the same session, the first question is now answered right
        Player.tap(practice, "答题卡");
        Player.tap(((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("topic_card")).getView(), "重新做题");
        Player.answer("OK");
        AppHost.waitUntil("the questions to load again", () -> !practice.getAllTopics().isEmpty() && practice.getAllTopics().get(0).getUserAnswer() == null);
        Player.run(500);
        Player.choose(practice, 1);
        View wrongSet = openWrongSet(main);
        Player.text(wrongSet, "未掌握(1)");
        Player.tapRow(wrongSet, "1.测量口腔温度时，体温计的水银端应放置于");

        // reviewed in a later session and answered right
        Topic3Activity review = Player.openPlayer();
        Player.choose(review, 0);
        wrongSet = openWrongSet(main);
        Player.text(wrongSet, "未掌握(0)");
        Player.text(wrongSet, "基本掌握(1)");

        Player.tap(wrongSet, "基本掌握(1)");
        Player.tap(wrongSet, "开始练习");
        Topic3Activity reviewed = Player.openPlayer();
        Player.tap(reviewed, "已掌握");
        Player.run(500);
        wrongSet = openWrongSet(main);
        Player.text(wrongSet, "基本掌握(0)");
        Player.text(wrongSet, "已掌握(1)");
    }

    private static View openWrongSet(FragmentActivity main) {
        AppHost.selectTab(main, "我的");
        Player.tap(Player.fragment(main, MineFragment.class).getView(), "错题*");
        TopicWrongSetActivity wrongSet = AppHost.follow();
        Player.run(500);
        return wrongSet.getWindow().getDecorView();
    }
}
