/*
 * Logs in a VIP user, then seeds the backend with chapter 101's question numbers and another
 * user's favourite of its first question. It answers that chapter in practice mode and checks the
 * stored answers, the favourite count and the answer card. It then takes the three-question mock
 * exam with one wrong answer and checks the score page. The last part tests how a question's text
 * is split at its image tags.
 */
package escode.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tellenix.bean.TopicEntity;
import com.tellenix.business.topic.TopicTextParser;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.global.AppProductManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import escode.backend.AccountEndpoints;
import escode.backend.TopicEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 11: answer a chapter in practice mode and a mock exam in exam mode, from the question-bank tab. */
public class PracticeAndExamTest extends Hosted {
    @Test
    public void practiceRecordsTheAnswerAndTheExamShowsTheScore() {
        AppHost.user("13800000011", "secret");
        AppHost.endpoints(AccountEndpoints.class).setTopicVip("13800000011", "HUSHILOW", true);
        Activity main = AppHost.startMain("13800000011", "secret");
        AppHost.framesByClock();
        // the server's statistics of the chapter: another user favourited its first question
        AppHost.user("13800000012", "secret");
        TopicEndpoints server = AppHost.endpoints(TopicEndpoints.class);
        // The chapter is registered under the current product's server port with the question
        // numbers from the local database.
        server.addChapter(AppProductManager.getCurrentProduct().getProductServerPort(), 101, DBAdapter.getTestNumberList(main, 101));
        server.addFavorite("13800000012", "HUSHILOW", 1001);

        // 章节练习: the first chapter opens in practice mode; A is wrong for its first question (B)
        AppHost.tapChild(main, "第一单元 基础护理学", "第一章 生命体征的评估与护理");
        Topic3Activity practice = AppHost.followQuestions();
        AppHost.choose(practice, "A");
        AppHost.waitForText(AppHost.question(practice), "我的答案 A");
        AppHost.waitForText(AppHost.question(practice), "共1人收藏本题");
        // Stored practice answers are queried for chapter "101"; only the first question has an
        // answer.
        List<TopicEntity> stored = DatabaseHelper.getInstance(practice).getSerializer()
                .queryTopics(DBAdapter.getTestNumberList(practice, 101), TopicAnswerSerializeType.PRACTICE, 0L, "101");
        assertEquals("A", stored.get(0).getUserAnswer());
        assertEquals(null, stored.get(1).getUserAnswer());
        AppHost.click(practice, "答题卡");
        // Four questions, one answered and none correct, because A is wrong for the first
        // question.
        AppHost.waitForText(AppHost.fragment(practice, "topic_card"), "共4题，已答1题，未答3题，答对0题，收藏0题");

        // 模拟考试 (a VIP's): right, wrong, right; the last answer asks to hand in
        AppHost.tapChild(main, "模拟试卷（一）", "专业实务");
        Topic3Activity exam = AppHost.followQuestions();
        AppHost.choose(exam, "D");
        AppHost.choose(exam, "A");
        AppHost.choose(exam, "B");
        // Answering the last of the three questions brings up the hand-in prompt without any tap
        // on the hand-in button.
        AppHost.waitForText(AppHost.dialog(), "已完成，是否交卷?");
        AppHost.click(AppHost.dialog(), "OK");
        AppHost.settle(1500);
        Fragment score = AppHost.fragment(exam, "score");
        // Two correct out of three is 66.6…, shown as 66%, so the percentage is cut off and not
        // rounded to 67.
        AppHost.waitForText(score, "正确率66%");
        AppHost.waitForText(score, "总共3题");
        // Some TextView on the score page must show the correct count, 2.
        assertTrue(AppHost.describe(score), AppHost.views(score, TextView.class).stream().anyMatch(t -> "2".contentEquals(t.getText())));
        AppHost.waitUntil("the verdict", () -> AppHost.views(score, TextView.class).stream()
                .anyMatch(verdict -> verdict.getText().toString().startsWith("合格！请再接再厉!")));

        // a question's image tags, in either case, each become an image marker in its own place
        String text = "x[a.PNG]y[b.png]";
        // Tag names come back lowercased: "a.PNG" becomes "a.png".
        assertEquals(Arrays.asList("a.png", "b.png"), TopicTextParser.extractImageUrls(text));
        // Text and markers alternate: each tag is replaced in its own place by the same marker
        // string, with the text around it kept.
        assertEquals(Arrays.asList("x", "#2147483647#", "y", "#2147483647#"), TopicTextParser.splitByImages(text));
    }
}
