/*
 * Exercises the question-and-answer board. It lists seeded board questions in the chosen tab and
 * in the all-questions tab, then opens the ask screen, whose text comes from a WebView editor.
 * Submitting makes the activity ask the page for its content, and Practice.page plays the page's
 * answer into the JavaScript bridge, so each validation case is a pair of a submit click and a
 * bridge call. A valid question with a picture picked through faked gallery and crop results is
 * posted, counted under my questions, and its picture opens in ImageBrowserActivity.
 */
package escode.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.image.ImageBrowserActivity;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.activity.AskQuestionActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import escode.backend.PracticeEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 19: the Q&A board from the question-bank tab: its questions; a question without a chapter,
 * empty, digits only, too short or too long is refused; one with a picture is posted and found
 * under my questions, whose picture opens.
 */
@Config(qualifiers = "h1600dp")
public class AnswerBoardTest extends Hosted {
    /**
     * Posted with its picture; the text is found again under my questions.
     */
    private static final String ASKED = "体温单上的热型怎么看？";

    @Test
    public void asksAQuestionWithAPictureAndFindsItUnderMyQuestions() throws Exception {
        PracticeEndpoints board = AppHost.endpoints(PracticeEndpoints.class);
        // Only this question is marked chosen and answered, so it shows in the first tab with its
        // teacher's answer while the second question does not.
        board.addQuestion("HUSHILOW", "13900000001", "100", "101", "稽留热和弛张热怎么区分？", true, "看24小时内的波动幅度。");
        board.addQuestion("HUSHILOW", "13900000002", "100", "102", "给药的查对制度有哪些？", false, null);
        AnswerActivity answers = Practice.openBoard("13800000019");

        // the chosen questions first, then all of them
        AppHost.waitUntil("the chosen questions", () -> AppHost.shows(answers, "稽留热和弛张热怎么区分？"));
        String shown = AppHost.describe(answers);
        assertTrue(shown, shown.contains("稽留热和弛张热怎么区分？") && shown.contains("老师解答：看24小时内的波动幅度。"));
        // The count is compared with a tab between label and number, exactly as the board's text
        // is flattened by describe.
        assertTrue(shown, !shown.contains("给药的查对制度有哪些？") && shown.contains("我的问题\t0"));
        ((TabLayout) answers.findViewById(R.id.tl_answer_tablayout)).getTabAt(1).select();
        AppHost.waitUntil("all questions", () -> AppHost.shows(answers, "给药的查对制度有哪些？"));

        // no chapter chosen: the page isn't even asked for the text
        AppHost.click(answers, R.id.tv_ask);
        AskQuestionActivity ask = AppHost.follow();
        AppHost.click(ask, R.id.tv_submit);
        assertEquals("别忘记选择课程的列表哦~", AppHost.toast());
        // The editor page is still the last URL loaded, so without a chapter the submit never
        // reached the javascript:submitContent() call.
        assertEquals("file:///android_asset/editor.html", shadowOf((WebView) ask.findViewById(R.id.webView)).getLastLoadedUrl());

        // on chapter 1: a question empty, digits only, too short or too long is refused, nothing is posted
        Practice.chooseChapter(ask);
        refused(ask, "", "请输入内容");
        refused(ask, "12345", "不允许仅发纯数字问题");
        refused(ask, "发热?", "请尽量详细描述您的问题");
        // A string of 501 NUL characters with each replaced gives 501 characters, one more than
        // the length this case expects to pass.
        refused(ask, new String(new char[501]).replace('\0', '热'), "字数过多");
        assertFalse(ask.isFinishing());
        // The request log must not hold the add-question path, which shows none of the four
        // refusals sent anything.
        assertFalse(AppHost.backend().requests().toString(), AppHost.backend().requests().toString().contains("/doubt/addDoubtQuestion.do"));

        // a question with a picture is posted
        pickPicture(ask);
        AppHost.click(ask, R.id.tv_submit);
        // With a chapter and a picture in place, the page's reply carries the same valid text in
        // both arguments.
        Practice.page(ask, "onReceiveContent", ASKED, ASKED);
        AppHost.waitUntil("the question posted", ask::isFinishing);
        assertEquals("提交成功~", AppHost.toast());

        // under my questions, with its picture, which opens in the browser
        AppHost.waitUntil("my question counted", () -> AppHost.shows(answers, "我的问题\t1"));
        AppHost.click(answers, R.id.tv_my_question);
        Activity mine = AppHost.follow();
        AppHost.waitUntil("my question", () -> AppHost.shows(mine, ASKED));
        RecyclerView rows = mine.findViewById(R.id.rv_answer);
        // Exactly one row with exactly one picture view ties the list to the single question and
        // the single cropped picture posted above.
        assertEquals(1, rows.getChildCount());
        ViewGroup pictures = rows.getChildAt(0).findViewById(R.id.ll_feed_images);
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        ImageBrowserActivity browser = AppHost.follow();
        // The status view disappears once the image is loaded, and then the position label reads
        // 1/1 for a single picture.
        AppHost.waitUntil("the picture loaded", () -> browser.findViewById(R.id.tv_status) != null
                && browser.findViewById(R.id.tv_status).getVisibility() == View.GONE);
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_position)).getText().toString());
    }

    /**
     * Each refusal needs a fresh submit: the activity first asks the page for its content, then
     * the bridge call hands the text back and the toast is checked.
     */
    private static void refused(AskQuestionActivity ask, String text, String toast) throws Exception {
        AppHost.click(ask, R.id.tv_submit);
        assertEquals("javascript:submitContent()", shadowOf((WebView) ask.findViewById(R.id.webView)).getLastLoadedUrl());
        Practice.page(ask, "onReceiveContent", text, text);
        // The text is the assertion message, so a failure names the input that was not refused as
        // expected.
        assertEquals(text, toast, AppHost.toast());
    }

    /** Adds a picture as the user does: from the gallery, then cropped. */
    private static void pickPicture(AskQuestionActivity ask) throws IOException {
        RecyclerView images = ask.findViewById(R.id.rv_images);
        // The first cell of the image list is the one whose tap starts picking.
        images.getChildAt(0).findViewById(R.id.iv_src).performClick();
        AppHost.settle(300);
        DialogFragment selection = (DialogFragment) AppHost.fragment(ask, "image_selection");
        selection.getView().findViewById(R.id.btn_pick_photo).performClick();
        AppHost.settle(200);
        // Robolectric records started activities instead of running them, so the gallery intent is
        // taken and answered by hand with a file URI.
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        File picture = new File(ask.getCacheDir(), "fever.png");
        writePng(picture);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHost.settle(200);
        // the crop screen writes its result where it was asked to
        Intent crop = shadowOf(ask).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in the output extra, and the activity reads the
        // picture from there, so the file must exist before the result is sent.
        writePng(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(ask).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppHost.settle(300);
        // The image adapter reaches two items only if the cropped picture was accepted.
        assertEquals(2, images.getAdapter().getItemCount());
    }

    private static void writePng(File file) throws IOException {
        // The crop output may point into a folder not yet created, so its parents are made first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A plain 40 by 40 bitmap is enough to be a decodable PNG, and PNG ignores the quality
            // argument of 100.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
