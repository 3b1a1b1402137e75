package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
        assertFalse(AppHost.shows(channel, "备考经验分享"));

        SwipyRefreshLayout refresh = AppHost.find(channel, SwipyRefreshLayout.class);
        pull(refresh, false);
        AppHost.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        AppHost.settle(100);
        assertTrue(AppHost.shows(channel, "第1条考试新闻"));

        pull(refresh, false);
        AppHost.waitUntil("the end of the list", () -> "没有更多了".equals(AppHost.toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // pulled down, the first page comes again: nothing newer
        pull(refresh, true);
        AppHost.waitUntil("the refresh", () -> "已经是最新数据".equals(AppHost.toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        AppHost.click(channel, "第12条考试新闻");
        assertEquals("112", AppHost.nextStarted().getStringExtra("news_id"));
    }

    /**
     * A finger's pull on the view: down from its top edge (fromTop), else up from its bottom edge
     * after scrolling the list inside it to its end.
     */
    private static void pull(ViewGroup view, boolean fromTop) {
        RecyclerView list = AppHost.find(view, RecyclerView.class);
        list.scrollToPosition(fromTop ? 0 : list.getAdapter().getItemCount() - 1);
        AppHost.settle(50);
        float x = view.getWidth() / 2f;
        float start = fromTop ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
        float end = fromTop ? view.getHeight() * 0.7f : view.getHeight() * 0.3f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int step = 1; step <= 5; step++) {
            float y = start + (end - start) * step / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, end, 0));
        AppHost.settle(100);
    }
}
