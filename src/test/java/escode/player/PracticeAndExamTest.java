package escode.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.tellenix.bean.TopicEntity;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.global.AppProductManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import escode.backend.AccountEndpoints;
import escode.backend.TopicEndpoints;
import escode.host.AppHost;

/** Job 11: answer a chapter in practice mode and a mock exam in exam mode, from the question-bank tab. */
@RunWith(RobolectricTestRunner.class)
public class PracticeAndExamTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void practiceRecordsTheAnswerAndTheExamShowsTheScore() {
        AccountEndpoints accounts = AppHost.backend().endpoints(AccountEndpoints.class);
        accounts.addUser("13800000011", "secret");
        accounts.setTopicVip("13800000011", "HUSHILOW", true);
        Activity main = AppHost.startMain();
        AppHost.login("13800000011", "secret");
        // the server's statistics of the chapter: another user favourited its first question
        accounts.addUser("13800000012", "secret");
        TopicEndpoints server = AppHost.backend().endpoints(TopicEndpoints.class);
        server.addChapter(AppProductManager.getCurrentProduct().getProductServerPort(), 101, DBAdapter.getTestNumberList(main, 101));
        server.addFavorite("13800000012", "HUSHILOW", 1001);

        // 章节练习: the first chapter opens in practice mode; A is wrong for its first question (B)
        Player.tapChild(main.getWindow().getDecorView(), "第一单元 基础护理学", "第一章 生命体征的评估与护理*");
        Topic3Activity practice = Player.openPlayer();
        Player.choose(practice, 0);
        Player.text(Player.page(practice).getView(), "我的答案 A");
        Player.text(Player.page(practice).getView(), "共1人收藏本题");
        List<TopicEntity> stored = DatabaseHelper.getInstance(practice).getSerializer()
                .queryTopics(DBAdapter.getTestNumberList(practice, 101), TopicAnswerSerializeType.PRACTICE, 0L, "101");
        assertEquals("A", stored.get(0).getUserAnswer());
        assertEquals(null, stored.get(1).getUserAnswer());
        Player.tap(practice, "答题卡");
        DialogFragment card = (DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("topic_card");
        Player.text(card.getView(), "共4题，已答1题，未答3题，答对0题，收藏0题");

        // 模拟考试 (a VIP's): right, wrong, right; the last answer asks to hand in
        Player.tapChild(main.getWindow().getDecorView(), "模拟试卷（一）", "专业实务*");
        Topic3Activity exam = Player.openPlayer();
        Player.choose(exam, 3);
        Player.choose(exam, 0);
        Player.choose(exam, 1);
        Player.text(Player.dialog(), "已完成，是否交卷?");
        Player.answer("OK");
        Player.run(1500);
        DialogFragment score = (DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("score");
        Player.text(score.getView(), "正确率66%");
        Player.text(score.getView(), "总共3题");
        Player.text(score.getView(), "2");
        Player.text(score.getView(), "合格！请再接再厉!*");
    }
}
