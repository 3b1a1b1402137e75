package escode.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.ui.activity.TopicFeedBackActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import escode.backend.MineEndpoints;
import escode.host.AppHost;

/** Job 12: report an error in a question from the player; the backend stand-in keeps the report. */
@RunWith(RobolectricTestRunner.class)
public class TopicFeedbackTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void reportsAnErrorOfTheShownQuestionOnlyWithAnErrorType() throws Exception {
        MineEndpoints server = AppHost.backend().endpoints(MineEndpoints.class);
        Activity main = AppHost.startMain();
        View tab = main.getWindow().getDecorView();
        Player.tapChild(tab, "第一单元 基础护理学", "第一章 生命体征的评估与护理*");
        Topic3Activity player = Player.openPlayer();
        Player.tap(Player.page(player).getView(), "题目纠错");
        TopicFeedBackActivity feedback = AppHost.follow();

        // without an error type nothing is sent
        Player.tap(feedback, "提交");
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.advices().isEmpty());

        Player.tap(feedback, "答案有误");
        ((EditText) feedback.findViewById(R.id.et_advice)).setText("正确答案应为B");
        Player.tap(feedback, "提交");
        AppHost.waitUntil("the report to be sent", feedback::isFinishing);
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
        Map<String, String> report = server.advices().get(0);
        assertEquals("1001", report.get("questionId"));
        JSONObject advice = new JSONObject(report.get("advice"));
        assertEquals("答案有误", advice.getString("evaluateTags"));
        assertEquals("正确答案应为B", advice.getString("evaluateContent"));
        assertEquals(1001, advice.getLong("questionId"));
    }
}
