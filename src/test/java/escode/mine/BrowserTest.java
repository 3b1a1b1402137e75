/*
 * Opens the in-app browser from the rules menu of the invite screen and then plays the web engine.
 * It reads the URL the app asked the WebView to load and fetches it through the app's own OkHttp
 * client, so the request reaches the test backend. It pulls the title out of the HTML and calls
 * the app's WebViewClient and WebChromeClient in the order a real load would. The assertions check
 * the progress bar and the toolbar title between those callbacks.
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;
import com.tellenix.ui.activity.EsBrowserActivity;
import com.tellenix.ui.activity.InviteFriendActivity;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import escode.host.AppHost;
import escode.host.Hosted;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Job 46: the in-app browser opens the invite rules, a page of the stand-in, and shows its title.
 * The host's WebView loads nothing itself: the test plays the web engine, fetching the page the app
 * asked for and reporting it to the app's clients.
 */
public class BrowserTest extends Hosted {
    @Test
    public void showsTheStandInsPageWithItsTitle() throws Exception {
        Mine.addUser();
        // putPage serves this page with the given title, which the regex below reads back out of
        // the HTML.
        Mine.endpoints().putPage("/front/invite_rule.html", "邀请规则", "<p>每邀请一位好友注册奖励5元</p>");
        Activity main = Mine.mainOnMineTab();
        main.findViewById(R.id.rl_share).performClick();
        InviteFriendActivity invite = AppHost.follow();
        shadowOf(invite).clickMenuItem(R.id.action_rule);
        EsBrowserActivity browser = AppHost.follow();

        WebView engine = AppHost.find(browser.getWindow().getDecorView(), WebView.class);
        // The host's WebView only records this URL; nothing is fetched until the test fetches it.
        String url = shadowOf(engine).getLastLoadedUrl();
        assertEquals("https://mobile.exam-app.example/front/invite_rule.html", url);
        String html;
        // Going through the app's own client gives this call the same routing to the backend as
        // the app's requests; try-with-resources closes the response.
        try (Response page = AppComponent.obtain(browser).getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = page.body().string();
        }
        // find fails when the page has no title element, and the assertion then prints the whole
        // HTML as its message.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(html, title.find());
        // onPageStarted comes first, so the progress bar shows before the title and the progress
        // arrive.
        shadowOf(engine).getWebViewClient().onPageStarted(engine, url, null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.loading_progressbar).getVisibility());
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, title.group(1));
        // Progress 100 followed by onPageFinished is the point after which the bar must be
        // invisible.
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        shadowOf(engine).getWebViewClient().onPageFinished(engine, url);

        assertEquals("邀请规则", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.loading_progressbar).getVisibility());
        // once loaded, the page is asked for its share description and image
        assertTrue(shadowOf(engine).getLastLoadedUrl().startsWith("javascript:"));
    }
}
