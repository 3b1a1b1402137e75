/*
 * Logs in a user whose favourite 2001 already exists on the backend and waits for the favourites
 * sync. It then favourites and notes the chapter's second question in the player. It checks the
 * favourites page lists both and that a tapped row reopens the player on that question. The notes
 * page is checked the same way, down to the note text in the reopened player.
 */
package escode.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.sytatia.shell3.mine.MineFragment;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.func.topic.wrongset_collection.ShoucangAndBijiActivity;

import org.junit.Test;

import escode.backend.TopicEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 16: favourite a question and write a note while answering; the favourites and notes pages list them. */
public class FavoritesAndNotesTest extends Hosted {
    @Test
    public void favouriteAndNoteAreListedAndOpenInThePlayer() {
        // favourited on another device: the app fetches it after the login
        AppHost.endpoints(TopicEndpoints.class).addFavorite("13800000016", "HUSHILOW", 2001);
        Activity main = AppHost.startMain("13800000016", "secret");
        AppHost.framesByClock();
        // The favourites must be synced before the list is checked, or 2001 would be missing from
        // it.
        AppHost.waitUntil("the favourites sync", () -> AppHost.backend().requests().toString().contains("/mobileUser/myFavoriteOption.do"));
        AppHost.tapChild(main, "第一单元 基础护理学", "第一章 生命体征的评估与护理");
        Topic3Activity player = AppHost.followQuestions();

        // the second question: favourite it, answer it, then note it
        AppHost.click(player, "下一题");
        AppHost.click(player, "收藏");
        // Index 1 is the second question, where the player now stands after the next-question tap.
        assertTrue(player.getAllTopics().get(1).isMyFavorite());
        AppHost.choose(player, "A");
        AppHost.click(AppHost.question(player), "添加笔记");
        ((EditText) AppHost.dialog().findViewById(R.id.edit_text)).setText("水银端放舌下热窝");
        AppHost.click(AppHost.dialog(), "OK");
        AppHost.settle(500);

        AppHost.selectTab(main, "我的");
        MineFragment mine = AppHost.fragment(main, MineFragment.class);
        AppHost.click(mine, "收藏");
        ShoucangAndBijiActivity favorites = AppHost.follow();
        AppHost.settle(500);
        // Two favourites: the backend's 2001 plus the one just made.
        AppHost.waitForText(favorites, "当前收藏数量为：2");
        // The subject text of 2001 is read from the local exam store, since its row is matched by
        // that text after a ".".
        String synced = DatabaseHelper.getInstance(main).getSerializer().queryTopics("2001", TopicAnswerSerializeType.EXAM, 0L, null).get(0).getTestSubject();
        AppHost.waitUntil("the synced favourite", () -> AppHost.shows(favorites, "." + synced));
        AppHost.tapRow(favorites, ".测量口腔温度时，体温计的水银端应放置于");
        Topic3Activity favorite = AppHost.followQuestions();
        assertEquals(2, favorite.getAllTopics().size());
        // The reopened player holds both favourites and starts on the tapped question, 1002.
        assertEquals(1002, favorite.getAllTopics().get(favorite.getCurrentIndex()).getQuestionId());

        AppHost.click(mine, "笔记");
        ShoucangAndBijiActivity notes = AppHost.follow();
        AppHost.settle(500);
        AppHost.waitForText(notes, "当前笔记数量为：1");
        AppHost.tapRow(notes, "1.测量口腔温度时，体温计的水银端应放置于");
        Topic3Activity noted = AppHost.followQuestions();
        // The note saved earlier must appear in the player opened from the notes page.
        AppHost.waitForText(AppHost.question(noted), "水银端放舌下热窝");
    }
}
