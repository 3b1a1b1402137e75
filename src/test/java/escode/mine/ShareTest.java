/*
 * Seeds a chapter share, a news item and share content for the app, then logs in. It checks that
 * the chapter share reaches the local record store and shares the news item and the app through
 * the share dialog. shareTo finds the dialog by the tag its host uses, checks the first two
 * channels, taps one and returns the newest ShareSDK record. The news item has no stored content,
 * so it is shared with its own title, summary and page; the app is shared with the content stored
 * under "shareApp".
 */
package escode.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;
import com.tellenix.global.RecordManager;
import com.tellenix.ui.activity.SettingActivity3;

import org.junit.Test;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import escode.backend.LiveNewsEndpoints;
import escode.host.AppHost;
import escode.host.Hosted;

/**
 * Job 45: a news item and the app are shared through the share dialog's channels, with the share
 * content the stand-in holds for the share (else the item's own); a chapter share the stand-in
 * holds reaches the device at login and unlocks the chapter.
 */
public class ShareTest extends Hosted {
    /** Picks a channel of the share dialog shown over the activity; returns what was shared. */
    private static ShareSDK.SharedRecord shareTo(FragmentActivity activity, int channel) {
        // The settings page shows the dialog under "ShareDialog" and the news page under its
        // route, so the tag is chosen from the activity's type.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                activity instanceof SettingActivity3 ? "ShareDialog" : "/basic_function/share");
        RecyclerView channels = dialog.getView().findViewById(R.id.recycler_view);
        assertEquals("微信", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("QQ", ((TextView) channels.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The record count is taken before the tap; waiting for it to grow and then reading the
        // last entry picks out this share and not an earlier one.
        int before = ShareSDK.getSharedRecords().size();
        AppHost.click(channels.getChildAt(channel));
        AppHost.waitUntil("the share", () -> ShareSDK.getSharedRecords().size() > before);
        List<ShareSDK.SharedRecord> records = ShareSDK.getSharedRecords();
        return records.get(records.size() - 1);
    }

    @Test
    public void sharesANewsItemAndTheAppAndSyncsTheChapterShares() {
        Mine.addUser();
        // This records a share of chapter "110" for the user and product on the backend.
        Mine.endpoints().addShare(Mine.USER, Mine.PRODUCT, "110");
        AppHost.endpoints(LiveNewsEndpoints.class).addNews(Mine.PRODUCT, 1, 42, "护考新政解读", "今年起机考", "<p>正文</p>");
        Mine.endpoints().setShareContent("shareApp", "星题库", "一起来刷题", "http://www.edu-site.example/app.html", "http://www.edu-site.example/logo.png");
        Activity main = AppHost.startMain(Mine.USER, Mine.PASSWORD);

        // the chapter share recorded on the stand-in is on the device: the chapter needs no share
        AppHost.waitUntil("the share records", () -> RecordManager.getInstance(main).getCount(Mine.USER, Mine.PRODUCT, "110") == 1);

        // a news item: no content stored for it, it goes out as it is
        AppComponent.obtain(main).getPageNavigator().startNewsDetail(main, "42");
        FragmentActivity news = AppHost.follow();
        AppHost.settle(500);
        AppHost.click(news.findViewById(R.id.toolbar), R.id.share);
        // Channel 0 is the one titled for WeChat; its platform name is "Wechat".
        ShareSDK.SharedRecord shared = shareTo(news, 0);
        assertEquals("Wechat", shared.platform);
        assertEquals("护考新政解读", shared.params.getTitle());
        assertEquals("今年起机考", shared.params.getText());
        // The shared link is expected to end with the item's id, 42.
        assertTrue(shared.params.getUrl(), shared.params.getUrl().endsWith("/42.html"));

        // the app, from settings: the stand-in's content for it
        SettingActivity3 settings = AppHost.launch(SettingActivity3.class);
        AppHost.click(settings, R.id.rl_share_app);
        // Channel 1 is QQ; every field should come from the content set for "shareApp", including
        // the image.
        shared = shareTo(settings, 1);
        assertEquals("QQ", shared.platform);
        assertEquals("星题库", shared.params.getTitle());
        assertEquals("一起来刷题", shared.params.getText());
        assertEquals("http://www.edu-site.example/app.html", shared.params.getUrl());
        assertEquals("http://www.edu-site.example/logo.png", shared.params.getImageUrl());
    }
}
