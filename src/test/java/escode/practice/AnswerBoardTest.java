package escode.practice;

import static org.junit.Assert.assertEquals;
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.func.image.ImageBrowserActivity;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.activity.AskQuestionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import escode.backend.AccountEndpoints;
import escode.backend.PracticeEndpoints;
import escode.host.AppHost;

/** Job 19: the Q&A board from the question-bank tab: its questions, asking one with a picture, my questions, the picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AnswerBoardTest {
    private static final String ASKED = "体温单上的热型怎么看？";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void asksAQuestionWithAPictureAndFindsItUnderMyQuestions() throws Exception {
        PracticeEndpoints board = AppHost.backend().endpoints(PracticeEndpoints.class);
        board.addQuestion("HUSHILOW", "13900000001", "100", "101", "稽留热和弛张热怎么区分？", true, "看24小时内的波动幅度。");
        board.addQuestion("HUSHILOW", "13900000002", "100", "102", "给药的查对制度有哪些？", false, null);
        AnswerActivity answers = openBoard("13800000019");

        // the chosen questions first, then all of them
        Practice.waitUntil("the chosen questions", () -> AppHost.describe(answers).contains("稽留热和弛张热怎么区分？"));
        String shown = AppHost.describe(answers);
        assertTrue(shown, shown.contains("稽留热和弛张热怎么区分？") && shown.contains("老师解答：看24小时内的波动幅度。"));
        assertTrue(shown, !shown.contains("给药的查对制度有哪些？") && shown.contains("我的问题\t0"));
        ((TabLayout) answers.findViewById(R.id.tl_answer_tablayout)).getTabAt(1).select();
        Practice.waitUntil("all questions", () -> AppHost.describe(answers).contains("给药的查对制度有哪些？"));

        // a question on chapter 1 with a picture
        AskQuestionActivity ask = ask(answers);
        pickPicture(ask);
        Practice.click(ask, R.id.tv_submit);
        page(ask, "onReceiveContent", ASKED, ASKED);
        Practice.waitUntil("the question posted", ask::isFinishing);
        assertEquals("提交成功~", ShadowToast.getTextOfLatestToast());
        Practice.closeFinished();

        // under my questions, with its picture, which opens in the browser
        Practice.waitUntil("my question counted", () -> AppHost.describe(answers).contains("我的问题\t1"));
        Practice.click(answers, R.id.tv_my_question);
        Activity mine = Practice.follow();
        Practice.waitUntil("my question", () -> AppHost.describe(mine).contains(ASKED));
        RecyclerView rows = mine.findViewById(R.id.rv_answer);
        assertEquals(1, rows.getChildCount());
        ViewGroup pictures = rows.getChildAt(0).findViewById(R.id.ll_feed_images);
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        ImageBrowserActivity browser = Practice.follow();
        Practice.waitUntil("the picture loaded", () -> browser.findViewById(R.id.tv_status) != null
                && browser.findViewById(R.id.tv_status).getVisibility() == View.GONE);
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_position)).getText().toString());
    }

    /** From the main screen, a logged-in user opens the board. */
    static AnswerActivity openBoard(String username) {
        AppHost.backend().endpoints(AccountEndpoints.class).addUser(username, "secret");
        Activity main = Practice.startMain();
        AppHost.login(username, "secret");
        AppHost.settle(300);
        Practice.framesByClock();
        Practice.click(main, R.id.tv_answer_question);
        AnswerActivity answers = Practice.follow();
        Practice.waitUntil("the board", () -> AppHost.describe(answers).contains("我的问题\t"));
        return answers;
    }

    /** Opens the question editor and chooses the first chapter of the first unit. */
    static AskQuestionActivity ask(AnswerActivity answers) {
        Practice.click(answers, R.id.tv_ask);
        AskQuestionActivity ask = Practice.follow();
        Practice.click(ask, R.id.tv_select_class);
        ExpandableListView units = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ExpandableListView.class);
        units.expandGroup(0);
        Practice.settle(200);
        units.performItemClick(units.getChildAt(1), 1, 0);
        Practice.settle(200);
        return ask;
    }

    /** Adds a picture as the user does: from the gallery, then cropped. */
    private static void pickPicture(AskQuestionActivity ask) throws IOException {
        RecyclerView images = ask.findViewById(R.id.rv_images);
        images.getChildAt(0).findViewById(R.id.iv_src).performClick();
        Practice.settle(300);
        DialogFragment selection = (DialogFragment) ask.getSupportFragmentManager().findFragmentByTag("image_selection");
        selection.getView().findViewById(R.id.btn_pick_photo).performClick();
        Practice.settle(200);
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        File picture = new File(ask.getCacheDir(), "fever.png");
        writePng(picture);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Practice.settle(200);
        // the crop screen writes its result where it was asked to
        Intent crop = shadowOf(ask).getNextStartedActivityForResult().intent;
        writePng(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(ask).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Practice.settle(300);
        assertEquals(2, images.getAdapter().getItemCount());
    }

    /** What editor.html does: calls the activity's bridge, the object it knows as "Android". */
    static void page(AskQuestionActivity ask, String method, String... args) throws Exception {
        Object bridge = shadowOf((WebView) ask.findViewById(R.id.webView)).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        Practice.settle(300);
    }

    private static void writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
