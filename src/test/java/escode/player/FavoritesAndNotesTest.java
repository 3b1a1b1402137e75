package escode.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.sytatia.shell3.mine.MineFragment;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.func.topic.wrongset_collection.ShoucangAndBijiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import escode.backend.AccountEndpoints;
import escode.backend.TopicEndpoints;
import escode.host.AppHost;

/** Job 16: favourite a question and write a note while answering; the favourites and notes pages list them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndNotesTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void favouriteAndNoteAreListedAndOpenInThePlayer() {
        AppHost.backend().endpoints(AccountEndpoints.class).addUser("13800000016", "secret");
        // favourited on another device: the app fetches it after the login
        AppHost.backend().endpoints(TopicEndpoints.class).addFavorite("13800000016", "HUSHILOW", 2001);
        Activity main = AppHost.startMain();
        AppHost.login("13800000016", "secret");
        AppHost.waitUntil("the favourites sync", () -> AppHost.backend().requests().toString().contains("/mobileUser/myFavoriteOption.do"));
        View tab = main.getWindow().getDecorView();
        Player.tapChild(tab, "第一单元 基础护理学", "第一章 生命体征的评估与护理*");
        Topic3Activity player = Player.openPlayer();

        // the second question: favourite it, answer it, then note it
        Player.tap(player, "下一题");
        Player.tap(player, "收藏");
        assertTrue(player.getAllTopics().get(1).isMyFavorite());
        Player.choose(player, 0);
        Player.tap(Player.page(player).getView(), "添加笔记");
        ((EditText) Player.dialog().findViewById(R.id.edit_text)).setText("水银端放舌下热窝");
        Player.answer("OK");
        Player.run(500);

        AppHost.selectTab(main, "我的");
        View mine = Player.fragment((android.support.v4.app.FragmentActivity) main, MineFragment.class).getView();
        Player.tap(mine, "收藏*");
        ShoucangAndBijiActivity favorites = AppHost.follow();
        Player.run(500);
        Player.text(favorites.getWindow().getDecorView(), "当前收藏数量为：2");
        String synced = DatabaseHelper.getInstance(main).getSerializer().queryTopics("2001", TopicAnswerSerializeType.EXAM, 0L, null).get(0).getTestSubject();
        Player.text(favorites.getWindow().getDecorView(), "*." + synced);
        Player.tapRow(favorites.getWindow().getDecorView(), "*.测量口腔温度时，体温计的水银端应放置于");
        Topic3Activity favorite = Player.openPlayer();
        assertEquals(2, favorite.getAllTopics().size());
        assertEquals(1002, favorite.getAllTopics().get(favorite.getCurrentIndex()).getQuestionId());

        Player.tap(mine, "笔记*");
        ShoucangAndBijiActivity notes = AppHost.follow();
        Player.run(500);
        Player.text(notes.getWindow().getDecorView(), "当前笔记数量为：1");
        Player.tapRow(notes.getWindow().getDecorView(), "1.测量口腔温度时，体温计的水银端应放置于");
        Topic3Activity noted = Player.openPlayer();
        Player.text(Player.page(noted).getView(), "水银端放舌下热窝");
    }
}
