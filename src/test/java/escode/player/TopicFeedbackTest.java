/*
 * Drives the question player's error-report screen from the main screen. It opens the first
 * chapter's questions, follows the report link of the shown question, and checks that submitting
 * is refused while no error type is picked. Once a type and a text are given, it reads the report
 * back from MineEndpoints. The form fields carry the question id and the device user key, and the
 * advice field holds JSON with the chosen tag, the typed text and the id again.
 */
package escode.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.activity.TopicFeedBackActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import escode.backend.MineEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 12: report an error in a question from the player; the backend stand-in keeps the report. */
public class TopicFeedbackTest extends Hosted {
    @Test
    public void reportsAnErrorOfTheShownQuestionOnlyWithAnErrorType() throws Exception {
        MineEndpoints server = AppHost.endpoints(MineEndpoints.class);
        Activity main = AppHost.startMain();
        AppHost.framesByClock();
        AppHost.tapChild(main, "第一单元 基础护理学", "第一章 生命体征的评估与护理");
        Topic3Activity player = AppHost.followQuestions();
        AppHost.click(AppHost.question(player), "题目纠错");
        TopicFeedBackActivity feedback = AppHost.follow();

        // without an error type nothing is sent
        AppHost.click(feedback, "提交");
        assertEquals("请选择错误类型", AppHost.toast());
        // The advice list stays empty, which shows the refusal happens before any request is made.
        assertTrue(server.advices().isEmpty());

        AppHost.click(feedback, "答案有误");
        ((EditText) feedback.findViewById(R.id.et_advice)).setText("正确答案应为B");
        AppHost.click(feedback, "提交");
        // Waiting for the screen to finish keeps the toast and server reads below from running
        // before the send has completed.
        AppHost.waitUntil("the report to be sent", feedback::isFinishing);
        assertEquals("反馈成功，感谢您的支持", AppHost.toast());
        Map<String, String> report = server.advices().get(0);
        // The id 1001 appears twice in the report: as a plain form string here and as a JSON
        // number inside the advice text at the end.
        assertEquals("1001", report.get("questionId"));
        // The report is tied to the device user key of the UserInfoManager instance, not to a
        // typed-in account.
        assertEquals(UserInfoManager.getInstance(feedback).getDeviceUserKey(), report.get("meId"));
        JSONObject advice = new JSONObject(report.get("advice"));
        assertEquals("答案有误", advice.getString("evaluateTags"));
        assertEquals("正确答案应为B", advice.getString("evaluateContent"));
        assertEquals(1001, advice.getLong("questionId"));
    }
}
