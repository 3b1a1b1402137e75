/*
 * Drives the news tab end to end against the test backend. It seeds three channels, thirteen news
 * items of one product and one item of another, then starts the main screen on the news tab. It
 * checks what is shown, how the list loads page by page, and which screen each tap opens. Seeding
 * must come before the tab starts, since the tab fetches on start. Each click is followed by
 * assertOpened, which reads what was started, so clicks and checks must alternate in this order.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytatia.escode.R;
import com.tellenix.page.news.NewsListActivity;
import com.tellenix.ui.activity.ExamRemindActivity;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.tellenix.ui.activity.NewsSearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 30: the news tab shows the headlines, the channels and the news, and opens each. */
@Config(qualifiers = "h1000dp")
public class NewsTabTest extends Hosted {
    @Test
    public void showsHeadlinesChannelsAndNewsPageByPage() {
        // The first argument of each call groups entries by product, so the YAOSHI entries must
        // stay off this tab, as the check below asserts.
        LiveNewsEndpoints news = AppHost.endpoints(LiveNewsEndpoints.class);
                news.addChannel("HUSHILOW", 1, "考试动态");
        news.addChannel("HUSHILOW", 2, "考试提醒");
        news.addChannel("YAOSHI", 3, "药师频道");
        // Ids 101 to 112 go into channel 1; together with the headline, id 120, that makes 13
        // items for this product, the total the paging check expects.
        for (int i = 1; i <= 12; i++) {
            news.addNews("HUSHILOW", 1, 100 + i, "第" + i + "条护考新闻", "", "正文" + i);
        }
        // addNews returns the stored entry, so setting headline marks the stored item; its
        // subtitle is the text the headline check looks for.
        news.addNews("HUSHILOW", 1, 120, "护士资格考试报名通知", "报名时间公布", "正文").headline = true;
        news.addNews("YAOSHI", 3, 130, "药师考试新闻", "", "正文");

        Activity main = LiveNews.startAtTab("资讯");
        AppHost.waitUntil("the news", () -> AppHost.shows(main, "第12条护考新闻"));
        assertTrue(AppHost.shows(main, "报名时间公布"));
        assertTrue(AppHost.shows(main, "考试动态") && AppHost.shows(main, "考试提醒"));
        assertFalse(AppHost.shows(main, "药师"));
        // the first page holds the ten newest; scrolled to its end, the list fetches the next
        // pages until one comes back empty
        RecyclerView list = main.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // With 13 items the first page holds 10, the second 3, and the third is empty.
        assertEquals(10, adapter.getData().size());
        // Each poll scrolls to the current last row, which makes the list ask for the next page,
        // until the end-of-list footer text appears.
        AppHost.waitUntil("the last page", () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return AppHost.shows(main, "没有更多了");
        });
        assertEquals(13, adapter.getData().size());
        assertTrue(AppHost.shows(main, "第1条护考新闻"));
        // Scrolling back to the top brings the headline and the channel entries on screen for the
        // clicks that follow.
        list.scrollToPosition(0);
        AppHost.settle(100);

        AppHost.click(main, "报名时间公布");
        assertOpened(NewsDetailActivity.class, "news_id", "120");
        AppHost.click(main, "考试动态");
        Intent channel = assertOpened(NewsListActivity.class, "channelId", "1");
        assertEquals("考试动态", channel.getStringExtra("title"));
        AppHost.click(main, "考试提醒");
        assertOpened(ExamRemindActivity.class, null, null);
        AppHost.click(main, "搜索资讯");
        assertOpened(NewsSearchActivity.class, null, null);
    }

    /**
     * Returns the intent AppHost.started records for the given screen; when key is null only that
     * lookup is made, otherwise the string extra under key must equal value.
     */
    private static Intent assertOpened(Class<? extends Activity> screen, String key, String value) {
        Intent next = AppHost.started(screen);
        if (key != null) {
            assertEquals(value, next.getStringExtra(key));
        }
        return next;
    }
}
