/*
 * Implements the page-navigation contract, registered under its ARouter route. Each start method
 * turns its arguments into an ARouter postcard, a direct static start call on an activity, or a
 * toast for pages this build does not offer. Three private helpers carry the shared paths: go for
 * a bare route, showDialog for routes that resolve to dialog fragments, and unavailable for the
 * toast. Several contract methods share one target and differ only in a flag or page set, and many
 * extras are filled by argument position rather than by parameter name.
 */
package com.tellenix.contract_impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.ITopicDataManager;
import com.tellenix.enumerate.PageSet;
import com.tellenix.page.videoclass.VideoClassActivity;
import com.tellenix.page.videoguide.CourseShoppingGuideActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.activity.TopicWrongSetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The page navigator: each start method opens its page through its ARouter route, or its
 * activity's own start method. A page this app doesn't have says so in a toast.
 */
@Route(path = "/basic_function/page_navigator", name = "页面跳转")
public class PageNavigatorImpl implements IPageNavigator {

    @Override
    public void init(Context context) {
    }

    /**
     * Starts the route with no extras; the context is passed so ARouter can start the page from
     * it.
     */
    private static void go(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }

    /** Shows the dialog fragment a route names over the context's activity. */
    private static void showDialog(Context context, Postcard postcard) {
        // For a fragment route ARouter's navigation returns a new fragment instance instead of
        // starting anything, so showing it is left to this method.
        Object fragment = postcard.navigation(context);
        // When the route gives no DialogFragment or the context is not a FragmentActivity, nothing
        // is shown and no error is raised; otherwise the route path doubles as the fragment tag.
        if (fragment instanceof DialogFragment && context instanceof FragmentActivity) {
            ((DialogFragment) fragment).show(((FragmentActivity) context).getSupportFragmentManager(), postcard.getPath());
        }
    }

    private static void unavailable(Context context) {
        // Shared by startUmengBBS, start_xianjingquan, startHelpCenter, start_dailijiameng,
        // start_tingkeditu, startBokeccLive and startLive with an empty address.
        Toast.makeText(context, "此功能暂未开放", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startWelcome(Context context) {
        go(context, "/basic_function/welcome");
    }

    @Override
    public void start_login(Context context) {
        Login2Activity.start(context);
    }

    @Override
    public void startCourseFullScreenPlayPage(Context context, @NonNull String cwId, @NonNull String chapterId, List<PlayerInfo> playerInfos) {
        // Copies the list into an ArrayList because the extra only takes that type, so a null list
        // fails here with a NullPointerException. The chapter id travels under the key
        // "chapter_name".
        ARouter.getInstance().build("/course/full_screen_play")
                .withString("video_id", cwId)
                .withString("chapter_name", chapterId)
                .withParcelableArrayList("videos", new ArrayList<>(playerInfos))
                .navigation(context);
    }

    @Override
    public void startUmengBBS(Context context) {
        unavailable(context);
    }

    /**
     * Opens the sales page of the related course; its id comes as the second argument.
     */
    @Override
    public void startCourseUpdateOrRelativeCourse(Context context, @NonNull String currentCourseId, @NonNull String relationCourseId, int type, @NonNull String url) {
        // The guide page receives the related course id alone.
        CourseShoppingGuideActivity.start(context, relationCourseId);
    }

    /**
     * A web link opens in the browser; an app link (everstar://...) opens the page of its path,
     * with its query as the page's arguments.
     */
    @Override
    public void start(Context context, @NonNull String url) {
        // isNetworkUrl accepts http and https links, which go to startBrowser instead of ARouter.
        if (URLUtil.isNetworkUrl(url)) {
            startBrowser(context, url);
            return;
        }
        Uri uri = Uri.parse(url);
        if ("/user/register".equals(uri.getPath())) {
            startRegister(context);
        } else {
            ARouter.getInstance().build(uri).navigation(context);
        }
    }

    @Override
    public void startPowerUp(Context context) {
        go(context, "/tiku/powerup");
    }

    @Override
    public void startChatWithService(Context context) {
        // The service chat and remind-login routes resolve to dialog fragments, so they go through
        // showDialog instead of go.
        showDialog(context, ARouter.getInstance().build("/other/kefuzixun"));
    }

    @Override
    public void startShopBook(Context context, @NonNull String bookName) {
        // The book name travels as the "id" extra.
        ARouter.getInstance().build("/shop/book").withString("id", bookName).navigation(context);
    }

    @Override
    public void startBookOrder(Context context) {
        go(context, "/shop/book_order");
    }

    @Override
    public void startRemindLogin(Context context) {
        showDialog(context, ARouter.getInstance().build("/user/remind_login"));
    }

    @Override
    public void startAnswerBoard(Context context) {
        go(context, "/other/answerboard");
    }

    @Override
    public void startLiveIntroduce(Context context, String curClassId, String titleName) {
        // Opens the same course guide as the other course entry points, with the class id alone.
        CourseShoppingGuideActivity.start(context, curClassId);
    }

    @Override
    public void startNewsDetail(Context context, String newsId) {
        ARouter.getInstance().build("/news/detail").withString("news_id", newsId).navigation(context);
    }

    @Override
    public void start_meirijinsai(Context context) {
        go(context, "/tiku/meiriyilian");
    }

    @Override
    public void start_meirijinsai(Context context, Point options) {
        // Delegates to the no-argument form, so both overloads open the same route.
        start_meirijinsai(context);
    }

    @Override
    public void start_yiyuangou(Context context) {
        LuckyBuyActivity.start(context);
    }

    @Override
    public void start_xianjingquan(Context context) {
        unavailable(context);
    }

    @Override
    public void start_shoucang(Context context) {
        // Shares its route with start_biji, which sends is_collection_set false instead of true.
        ARouter.getInstance().build("/tiku/shoucang").withBoolean("is_collection_set", true).navigation(context);
    }

    @Override
    public void start_monikaoshi(Context context, Point options) {
        // The Point is handed to the paper list together with the page set that selects which
        // papers it shows.
        PapersActivity.startWithPoint(context, PageSet.MOCK_EXAM, options);
    }

    @Override
    public void start_linianzhenti(Context context, Point options) {
        PapersActivity.startWithPoint(context, PageSet.HISTORY_TOPIC, options);
    }

    @Override
    public void start_juemiyati(Context context, Point options) {
        // Opens the same FORECAST_TOPIC list as start_kaoqianyati.
        PapersActivity.startWithPoint(context, PageSet.FORECAST_TOPIC, options);
    }

    @Override
    public void start_kaoqianyati(Context context, Point options) {
        PapersActivity.startWithPoint(context, PageSet.FORECAST_TOPIC, options);
    }

    @Override
    public void start_linianjingxuan(Context context, Point options) {
        // Opens the same HISTORY_TOPIC list as start_linianzhenti.
        PapersActivity.startWithPoint(context, PageSet.HISTORY_TOPIC, options);
    }

    @Override
    public void start_zhangjielianxi(Context context, Point options) {
        // FREE_TOPIC is also what startDoTopic opens when it has no record.
        PapersActivity.startWithPoint(context, PageSet.FREE_TOPIC, options);
    }

    @Override
    public void start_biji(Context context) {
        ARouter.getInstance().build("/tiku/shoucang").withBoolean("is_collection_set", false).navigation(context);
    }

    @Override
    public void start_cuoti(Context context) {
        TopicWrongSetActivity.start(context);
    }

    @Override
    public void start_jinzhunyati(Context context) {
        go(context, "/course/jinzhunyati");
    }

    @Override
    public void start_kaoshitixing(Context context) {
        go(context, "/news/kaoshitixing");
    }

    @Override
    public void startMessageCenter(Context context) {
        go(context, "/upush/my_message");
    }

    @Override
    public void start_tikugoumai(Context context) {
        TopicPayActivity.start(context);
    }

    @Override
    public void start_gaopinkaodian(Context context) {
        go(context, "/tiku/gaopinkaodian");
    }

    @Override
    public void startHelpCenter(Context context) {
        unavailable(context);
    }

    @Override
    public void start_dailijiameng(Context context) {
        unavailable(context);
    }

    @Override
    public void start_yaoqinghaoyou(Context context) {
        go(context, "/activity/yaoqinghaoyou");
    }

    @Override
    public void startNewsSearch(Context context) {
        go(context, "/news/search");
    }

    @Override
    public void startMyCourse(Context context) {
        // Also the target of startVideoCourse when no unit is given.
        go(context, "/course/my");
    }

    @Override
    public void startCommentDetail(Context context, String newsId) {
        // The news id is sent under "feed_id".
        ARouter.getInstance().build("/basic_function/comment_detail").withString("feed_id", newsId).navigation(context);
    }

    @Override
    public void startNewsChannel(Context context, String channel, String channelName) {
        ARouter.getInstance().build("/news/channel")
                .withString("channelId", channel)
                .withString("title", channelName)
                .navigation(context);
    }

    /**
     * The share dialog's arguments in the order callers pass them: tag, title, description, link,
     * image, and extra arguments.
     */
    @Override
    public void startShare(Context context, @NonNull String title, @NonNull String content, @Nullable String url, @NonNull String imageUrl, @Nullable String channel, @Nullable Bundle bundle) {
        // Keys follow argument position, not parameter names: the first string becomes "tag", the
        // second "title", then "desc", "url" and "image_uri".
        Postcard postcard = ARouter.getInstance().build("/basic_function/share")
                .withString("tag", title)
                .withString("title", content)
                .withString("desc", url)
                .withString("url", imageUrl)
                .withString("image_uri", channel);
        if (bundle != null) {
            postcard.with(bundle);
        }
        showDialog(context, postcard);
    }

    @Override
    public void startHomePage(Context context, Uri uri) {
        // Implicit intent by action name, confined to this app's own package by setPackage so no
        // other app can answer it; the uri travels as the intent data. If no activity in the
        // package handles the action, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent("ixbebex.page.main").setPackage(context.getPackageName()).setData(uri));
    }

    @Override
    public void startModifyUserInfo(Context context) {
        go(context, "/user/modify");
    }

    @Override
    public void startBrowser(Context context, String url) {
        // Every web link this navigator opens ends here, including links from start and the live
        // room address from startLive.
        ARouter.getInstance().build("/other/browser").withString("url", url).navigation(context);
    }

    /**
     * Opens a class of videos at a chapter; the chapter comes as the third argument.
     */
    @Override
    public void startVideoClass(Context context, String courseId, String title) {
        // The title argument goes straight on as the third argument of VideoClassActivity.start,
        // the same call startVideoCourse makes with its chapter.
        VideoClassActivity.start(context, courseId, title);
    }

    @Override
    public void start_tingkeditu(Context context) {
        unavailable(context);
    }

    /**
     * The order page's arguments in the order callers pass them: product id, name, order type,
     * price, discounted price, discount description, count limit, whether a postal address is
     * needed, and extra data for the payment callback.
     */
    @Override
    public void startOrder(Context context, @NonNull String productId, @NonNull String productName, int productType, double price, double originPrice,
                           @Nullable String couponId, int subjectCount, boolean autoRenew, @Nullable String skuDescription) {
        // Keys follow position here as well: originPrice is sent as "privilege_price", couponId as
        // "privilege_desc", autoRenew as "need_address" and skuDescription as "extra".
        ARouter.getInstance().build("/shop/order")
                .withString("product_id", productId)
                .withString("product_name", productName)
                .withInt("order_type", productType)
                .withDouble("price", price)
                .withDouble("privilege_price", originPrice)
                .withString("privilege_desc", couponId)
                .withInt("limit_count", subjectCount)
                .withBoolean("need_address", autoRenew)
                .withString("extra", skuDescription)
                .navigation(context);
    }

    @Override
    public void startSetting(Context context) {
        go(context, "/other/setting");
    }

    /**
     * The interactive live room is a web page: its address comes as the second argument.
     */
    @Override
    public void startLive(Context context, String userName, String userId, String userToken, String roomId, String viewerId, String viewerStr) {
        // A null or empty address, checked by TextUtils.isEmpty, shows the toast rather than
        // reaching startBrowser.
        if (TextUtils.isEmpty(userName)) {
            unavailable(context);
        } else {
            startBrowser(context, userName);
        }
    }

    @Override
    public void start_videoDownloaded(Context context) {
        go(context, "/course/downloaded");
    }

    @Override
    public void startCourseShopGuide(Context context, @NonNull String desc, @Nullable String str, @Nullable String courseName) {
        // The first string is the course id the guide page opens.
        CourseShoppingGuideActivity.start(context, desc);
    }

    @Override
    public void startRegister(Context context) {
        // Same activity as start_login, entered through its register start method; start also
        // lands here for the register path.
        Login2Activity.startRegister(context);
    }

    @Override
    public void startDoTopic(Context context, @Nullable ITopicDataManager.ITopicRecorderInfo iTopicRecorderInfo) {
        // Without a record the FREE_TOPIC paper list opens, with no Point.
        if (iTopicRecorderInfo == null) {
            PapersActivity.start(context, PageSet.FREE_TOPIC);
            return;
        }
        // Chapter id and topic mode travel as ints and the chapter and unit names as strings, all
        // read from the record.
        ARouter.getInstance().build("/topic/entrance")
                .withInt("chapter_id", iTopicRecorderInfo.getChapterId())
                .withString("chapter_name", iTopicRecorderInfo.getChapterName())
                .withString("unit_name", iTopicRecorderInfo.getUnitName())
                .withInt("topic_mode", iTopicRecorderInfo.getTopicMode())
                .navigation(context);
    }

    /**
     * Callers pass the course's price id, then the video, chapter and unit (the video class) to
     * resume at, when they have them. With a unit, its video class opens at the chapter; without,
     * the list of the user's courses.
     */
    @Override
    public void startVideoCourse(Context context, @NonNull String key, @Nullable String courseId, @Nullable String courseName, @Nullable String courseDesc) {
        // Example: ("k", "c1", "ch2", "") has an empty unit and opens the user's courses; with
        // unit "u3" the class "u3" opens at chapter "ch2".
        if (TextUtils.isEmpty(courseDesc)) {
            startMyCourse(context);
        } else {
            VideoClassActivity.start(context, courseDesc, courseName);
        }
    }

    @Override
    public void startProductChange(Context context) {
        go(context, "/others/product_selection");
    }

    /**
     * The replay page's arguments in the order callers pass them: CC account id, room id, room
     * password, live id, record id, recommended product id, user id, user name and nick name.
     */
    @Override
    public void startBokeccLiveReplay(Context context, String userId, String appId, String roomId, String recordId, String viewerName,
                                      @Nullable String viewerId, long startTime, String liveId, String title) {
        // Keys follow argument position: appId becomes "room_id", roomId "password", viewerName
        // "record_id", viewerId "recommend_product_Id", startTime is sent as the long "user_id"
        // and title as "nick_name".
        ARouter.getInstance().build("/bokecc_live_replay/entrance")
                .withString("cc_id", userId)
                .withString("room_id", appId)
                .withString("password", roomId)
                .withString("record_id", viewerName)
                .withString("recommend_product_Id", viewerId)
                .withLong("user_id", startTime)
                .withString("nick_name", title)
                .navigation(context);
    }

    @Override
    public void startBokeccLive(Context context, String userId, String appId, String roomId, @Nullable String viewerName, String viewerId,
                                long startTime, String liveId, String title) {
        unavailable(context);
    }
}
