/*
 * Logs one user in, opens settings directly, and goes through feedback and the about page.
 * Feedback sent without any rating checkbox must be refused, with no advice stored. Once one
 * checkbox and an email are added it is sent, and the stored request is checked field by field,
 * the advice itself being a JSON object. The about page is then checked for the version text, the
 * official account copied to the clipboard with its dialog, and the customer service dialog.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.activity.AboutActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.activity.SoftFeedbackActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import escode.host.AppHost;
import escode.host.Hosted;

/** Job 41: app feedback from settings (refused without a rating) and the about page. */
public class FeedbackAboutTest extends Hosted {
    @Test
    public void sendsRatedFeedbackAndShowsTheAboutPage() throws Exception {
        Mine.addUser();
        // Starting main with credentials logs the user in, so the feedback request carries this
        // username.
        AppHost.startMain(Mine.USER, Mine.PASSWORD);
        SettingActivity3 settings = AppHost.launch(SettingActivity3.class);

        settings.findViewById(R.id.rl_soft_feedback).performClick();
        SoftFeedbackActivity feedback = AppHost.follow();
        ((EditText) feedback.findViewById(R.id.et_advice)).setText("希望增加夜间模式");
        AppHost.click(feedback, R.id.tv_submit);
        assertEquals("请对软件进行评价", AppHost.toast());
        // The refusal comes before any request is sent, so the backend has stored nothing yet.
        assertTrue(Mine.endpoints().advices().isEmpty());

        ((CheckBox) feedback.findViewById(R.id.checkbox3)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.et_email)).setText("reader@mail.example");
        AppHost.click(feedback, R.id.tv_submit);
        AppHost.waitUntil("the feedback to be sent", feedback::isFinishing);
        assertEquals("反馈成功，感谢您的支持", AppHost.toast());
        Map<String, String> sent = Mine.endpoints().advices().get(0);
        assertEquals(Mine.USER, sent.get("username"));
        // meId must equal the device key that UserInfoManager keeps for this install.
        assertEquals(UserInfoManager.getInstance(feedback).getDeviceUserKey(), sent.get("meId"));
        // The advice parameter is itself JSON holding the chosen tags, the text and the email.
        JSONObject advice = new JSONObject(sent.get("advice"));
        assertEquals("界面美观", advice.getString("evaluateTags"));
        assertEquals("希望增加夜间模式", advice.getString("evaluateContent"));
        assertEquals("reader@mail.example", advice.getString("email"));

        // about: the version, the official account copied, customer service offered
        settings.findViewById(R.id.rl_about_soft).performClick();
        AboutActivity about = AppHost.follow();
        IAppStaticConfig config = AppComponent.getInstance().getAppStaticConfig();
        // The version line is the version name and the channel from the app's static config,
        // joined by one space.
        assertEquals(config.getApkVersionName() + " " + config.getApkChannel(),
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        AppHost.click(about, R.id.rl_official_account);
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The account name becomes the first item of the clipboard's primary clip.
        assertEquals("官方微信公众号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("官方微信号,已复制到剪切板,请打开微信查找公众号", AppHost.dialogMessage());
        AppHost.click(about, R.id.rl_server_qq);
        // The service row adds the chat dialog as a fragment under ChatWithServiceDialog.TAG.
        assertNotNull(about.getSupportFragmentManager().findFragmentByTag(ChatWithServiceDialog.TAG));
    }
}
