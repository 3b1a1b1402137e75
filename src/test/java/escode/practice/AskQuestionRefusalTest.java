package escode.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.activity.AskQuestionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import escode.host.AppHost;

/** Job 19: a question without a chapter, empty, digits only, too short or too long is refused, and nothing is posted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AskQuestionRefusalTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void refusesWhatTheEditorMayNotPost() throws Exception {
        AnswerActivity answers = AnswerBoardTest.openBoard("13800000191");
        Practice.click(answers, R.id.tv_ask);
        AskQuestionActivity ask = Practice.follow();
        WebView editor = ask.findViewById(R.id.webView);

        // no chapter chosen: the page isn't even asked for the text
        Practice.click(ask, R.id.tv_submit);
        assertEquals("别忘记选择课程的列表哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/editor.html", shadowOf(editor).getLastLoadedUrl());
        ask.finish();
        Practice.closeFinished();

        AskQuestionActivity again = AnswerBoardTest.ask(answers);
        refused(again, "", "请输入内容");
        refused(again, "12345", "不允许仅发纯数字问题");
        refused(again, "发热?", "请尽量详细描述您的问题");
        refused(again, new String(new char[501]).replace('\0', '热'), "字数过多");
        assertFalse(again.isFinishing());
        assertFalse(AppHost.backend().requests().toString(), AppHost.backend().requests().toString().contains("/doubt/addDoubtQuestion.do"));
    }

    private static void refused(AskQuestionActivity ask, String text, String toast) throws Exception {
        Practice.click(ask, R.id.tv_submit);
        assertEquals("javascript:submitContent()", shadowOf((WebView) ask.findViewById(R.id.webView)).getLastLoadedUrl());
        AnswerBoardTest.page(ask, "onReceiveContent", text, text);
        assertEquals(text, toast, ShadowToast.getTextOfLatestToast());
    }
}
