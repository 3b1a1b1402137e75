/*
 * Seeds two channels, twelve news items in the first and one in the second, then opens the first
 * channel from the news tab. Paging is checked by adapter counts: ten on the first page, twelve
 * after one pull up, and still twelve with an end toast after another. A pull down gives a
 * nothing-newer toast, and clicking an item starts the article with its id.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.tellenix.page.news.NewsListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 31: a channel lists its news, a page more at each pull up, and says when there is no more. */
@Config(qualifiers = "h1000dp")
public class NewsChannelTest extends Hosted {
    @Test
    public void listsTheChannelsNewsPageByPage() {
        LiveNewsEndpoints news = AppHost.endpoints(LiveNewsEndpoints.class);
                news.addChannel("HUSHILOW", 1, "考试动态");
        news.addChannel("HUSHILOW", 2, "备考指导");
        for (int i = 1; i <= 12; i++) {
            // Ids run 101 to 112; the asserts below show item 12 on the first page and item 1 at
            // the end, so the list runs from the last added.
            news.addNews("HUSHILOW", 1, 100 + i, "第" + i + "条考试新闻", "", "正文" + i);
        }
        news.addNews("HUSHILOW", 2, 200, "备考经验分享", "", "正文");

        Activity main = LiveNews.startAtTab("资讯");
        AppHost.waitUntil("the channels", () -> AppHost.shows(main, "考试动态"));
        AppHost.click(main, "考试动态");
        Activity channel = AppHost.follow();
        assertTrue(channel instanceof NewsListActivity);
        RecyclerView list = AppHost.find(channel, RecyclerView.class);
        AppHost.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertTrue(AppHost.shows(channel, "第12条考试新闻"));
        // The other channel's news must not show in this list.
        assertFalse(AppHost.shows(channel, "备考经验分享"));

        SwipyRefreshLayout refresh = AppHost.find(channel, SwipyRefreshLayout.class);
        AppHost.pull(refresh, false);
        AppHost.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        // Item 1 is only on the second page; scrolling to the last position binds its row so the
        // text check can see it.
        list.scrollToPosition(11);
        AppHost.settle(100);
        assertTrue(AppHost.shows(channel, "第1条考试新闻"));

        AppHost.pull(refresh, false);
        AppHost.waitUntil("the end of the list", () -> "没有更多了".equals(AppHost.toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // pulled down, the first page comes again: nothing newer
        AppHost.pull(refresh, true);
        AppHost.waitUntil("the refresh", () -> "已经是最新数据".equals(AppHost.toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        AppHost.click(channel, "第12条考试新闻");
        assertEquals("112", AppHost.nextStarted().getStringExtra("news_id"));
    }
}
