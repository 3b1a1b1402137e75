/*
 * Helpers shared by the practice tests. rightAnswers reads right answers through the app's own
 * database serializer, so seeded papers and stages match the installed bank. page drives the
 * WebView bridge of the ask screen by reflection, standing in for editor.html's calls. card and
 * buttons locate a power-up stage in the ViewPager by title and flatten its buttons into a
 * comparable string. Every method is static and works on views the calling test already opened.
 */
package escode.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.TopicEntity;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.activity.AskQuestionActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import escode.host.AppHost;

/** What the practice tests share: the bank's right answers, the Q&A board's editor, the power-up stages. */
final class Practice {
    private Practice() {
    }

    /** The right answers of the installed question bank's questions, read through the app's own DB code. */
    static Map<String, String> rightAnswers(String questionIds) {
        // A LinkedHashMap keeps the order queryTopics returned the questions in, which
        // PowerUpTest's answer loop follows.
        Map<String, String> answers = new LinkedHashMap<>();
        for (TopicEntity topic : DatabaseHelper.getInstance(AppHost.app()).getSerializer()
                .queryTopics(questionIds, TopicAnswerSerializeType.EXAM, 0L, null)) {
            // Keys are the question ids as strings, so callers look up answers with ids like
            // "1001".
            answers.put(String.valueOf(topic.getQuestionId()), topic.getRightAnswer());
        }
        return answers;
    }

    /** A wrong single-choice answer to the question. */
    static String wrong(String right) {
        // Any answer other than A gets A, and A gets B, which makes the result differ from a
        // single-letter answer.
        return right.equals("A") ? "B" : "A";
    }

    /** From the main screen, a logged-in user opens the Q&A board. */
    static AnswerActivity openBoard(String username) {
        Activity main = AppHost.startMain(username, "secret");
        AppHost.framesByClock();
        AppHost.click(main, R.id.tv_answer_question);
        AnswerActivity answers = AppHost.follow();
        // The board's count text appears once its data has loaded, so returning after it means the
        // lists can be read.
        AppHost.waitUntil("the board", () -> AppHost.shows(answers, "我的问题\t"));
        return answers;
    }

    /** Chooses the first chapter of the first unit in the question editor. */
    static void chooseChapter(AskQuestionActivity ask) {
        AppHost.click(ask, R.id.tv_select_class);
        ExpandableListView units = AppHost.find(AppHost.dialog(), ExpandableListView.class);
        units.expandGroup(0);
        AppHost.settle(200);
        // With group 0 expanded, flat position 0 is the unit's header and position 1 is its first
        // chapter.
        units.performItemClick(units.getChildAt(1), 1, 0);
        AppHost.settle(200);
    }

    /** What editor.html does: calls the activity's bridge, the object it knows as "Android". */
    static void page(AskQuestionActivity ask, String method, String... args) throws Exception {
        Object bridge = shadowOf((WebView) ask.findViewById(R.id.webView)).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // The bridge method is looked up with one String parameter per argument, so the call only
        // matches methods whose parameters are all strings.
        Method call = bridge.getClass().getMethod(method, types);
        // setAccessible lets the call through even when the bridge's class is not public to this
        // package.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        // Settling afterwards lets whatever the bridge posted to the main thread, such as toasts
        // or finishing, happen before the caller checks.
        AppHost.settle(300);
    }

    /** The buttons a stage's card offers: "left enabled right enabled"; empty while the card isn't shown. */
    static String buttons(Activity powerUp, String stage) {
        View card = card(powerUp, stage);
        if (card == null) {
            // An empty string instead of null lets waitUntil checks compare with equals while the
            // card is still missing.
            return "";
        }
        return text(card, R.id.btn_left) + " " + card.findViewById(R.id.btn_left).isEnabled() + " "
                + text(card, R.id.btn_right) + " " + card.findViewById(R.id.btn_right).isEnabled();
    }

    /** The card of the stage with the given title. */
    static View card(Activity powerUp, String title) {
        ViewPager pager = powerUp.findViewById(R.id.viewpager);
        // Only pages the ViewPager currently holds as children are searched, so a stage whose page
        // isn't created yet gives null.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView shown = page.findViewById(R.id.tv_title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return page;
            }
        }
        return null;
    }

    /**
     * Throws a ClassCastException or NullPointerException if the id isn't a TextView in that view,
     * which fails the calling test at once.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
