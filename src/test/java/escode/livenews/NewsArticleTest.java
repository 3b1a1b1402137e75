/*
 * Seeds one channel and one article with three comments, opens the article from the news tab, and
 * checks that its page loads the backend page URL for id 101 and counts one view. It then checks
 * that the comment count button starts the comment screen with a non-empty feed id. Last, it
 * checks that the toolbar's share action shows a share dialog carrying the same title and URL.
 */
package escode.livenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.sytatia.escode.R;
import com.tellenix.func.sharesdk.ShareDialog;
import com.tellenix.page.comment.CommentDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/** Job 32: an article opens with its page, and its comment and share buttons open their pages. */
@Config(qualifiers = "h1000dp")
public class NewsArticleTest extends Hosted {
    @Test
    public void articleShowsItsPageCommentsAndShare() {
        LiveNewsEndpoints news = AppHost.endpoints(LiveNewsEndpoints.class);
                news.addChannel("HUSHILOW", 1, "考试动态");
        news.addNews("HUSHILOW", 1, 101, "护士资格考试报名通知", "报名时间公布", "今年的报名时间是三月。").comments = 3;

        Activity main = LiveNews.startAtTab("资讯");
        AppHost.waitUntil("the news", () -> AppHost.shows(main, "护士资格考试报名通知"));
        AppHost.click(main, "护士资格考试报名通知");
        FragmentActivity article = AppHost.follow();
        AppHost.waitUntil("the article", () -> AppHost.find(article, WebView.class) != null);
        assertEquals(LiveNewsEndpoints.BASE_PATH + "qinfomation/page/101.html",
                shadowOf(AppHost.find(article, WebView.class)).getLastLoadedUrl());
        // One view means that opening the article reported it to the backend exactly once.
        assertEquals(1, news.news(101).views);

        // the comment bar: the article's comment feed is made, then its comments open
        AppHost.click(article, "3");
        Intent comments = AppHost.waitForStarted(CommentDetailActivity.class);
        assertTrue(comments.getStringExtra("feed_id").length() > 0);

        // share: the share dialog, with the article's title and page
        Toolbar toolbar = article.findViewById(R.id.toolbar);
        // The share action is fired through the toolbar menu directly; the settle gives the dialog
        // fragment time to be added.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.share, 0));
        AppHost.settle(100);
        ShareDialog share = AppHost.fragment(article, ShareDialog.class);
        assertTrue(share.getDialog().isShowing());
        assertEquals("护士资格考试报名通知", share.getArguments().getString("title"));
        assertEquals(LiveNewsEndpoints.BASE_PATH + "qinfomation/page/101.html", share.getArguments().getString("url"));
    }
}
