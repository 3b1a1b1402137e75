/*
 * Defines the ARouter provider contract for page navigation. Each start method takes a Context
 * plus the values the target page needs, and the implementation decides how that page is opened.
 * Nullability annotations mark which arguments callers must supply and which may be null, and
 * several entries are marked @Deprecated. PlayerInfo carries one playable item for the full-screen
 * course player as a Parcelable. IPlayerInfo declares getters for the same four values.
 */
package com.tellenix.contract;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tellenix.contract.communicate.ITopicDataManager;

import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * 页面跳转路由服务。
 */
public interface IPageNavigator extends IProvider {
    String SCHEME = "everstar";

    void startWelcome(Context context);

    void start_login(Context context);

    /**
     * cwId and chapterId must be non-null. The items are passed as PlayerInfo values, whose
     * Parcelable form lets the list be stored in a Bundle or Intent extras.
     */
    void startCourseFullScreenPlayPage(Context context, @NonNull String cwId, @NonNull String chapterId, List<PlayerInfo> playerInfos);

    @Deprecated
    void startUmengBBS(Context context);

    void startCourseUpdateOrRelativeCourse(Context context, @NonNull String currentCourseId, @NonNull String relationCourseId, int type, @NonNull String url);

    /**
     * The only required argument besides the Context is the URL string, which must be non-null.
     */
    void start(Context context, @NonNull String url);

    void startPowerUp(Context context);

    void startChatWithService(Context context);

    void startShopBook(Context context, @NonNull String bookName);

    void startBookOrder(Context context);

    @Deprecated
    void startRemindLogin(Context context);

    void startAnswerBoard(Context context);

    @Deprecated
    void startLiveIntroduce(Context context, String curClassId, String titleName);

    void startNewsDetail(Context context, String newsId);

    void start_meirijinsai(Context context);

    /**
     * This overload adds a Point argument, the same extra parameter that several start_ methods
     * below take.
     */
    void start_meirijinsai(Context context, Point options);

    void start_yiyuangou(Context context);

    void start_xianjingquan(Context context);

    void start_shoucang(Context context);

    void start_monikaoshi(Context context, Point options);

    void start_linianzhenti(Context context, Point options);

    @Deprecated
    void start_juemiyati(Context context, Point options);

    @Deprecated
    void start_kaoqianyati(Context context, Point options);

    void start_linianjingxuan(Context context, Point options);

    void start_zhangjielianxi(Context context, Point options);

    void start_biji(Context context);

    void start_cuoti(Context context);

    void start_jinzhunyati(Context context);

    void start_kaoshitixing(Context context);

    void startMessageCenter(Context context);

    void start_tikugoumai(Context context);

    void start_gaopinkaodian(Context context);

    @Deprecated
    void startHelpCenter(Context context);

    void start_dailijiameng(Context context);

    void start_yaoqinghaoyou(Context context);

    void startNewsSearch(Context context);

    void startMyCourse(Context context);

    void startCommentDetail(Context context, String newsId);

    void startNewsChannel(Context context, String channel, String channelName);

    /**
     * Has the same parameter list and nullability as IShareComponent.share: title, content and
     * imageUrl are required, while url, channel and bundle may be null.
     */
    void startShare(Context context, @NonNull String title, @NonNull String content, @Nullable String url, @NonNull String imageUrl, @Nullable String channel, @Nullable Bundle bundle);

    @Deprecated
    void startHomePage(Context context,Uri uri);

    void startModifyUserInfo(Context context);

    void startBrowser(Context context,String url);

    void startVideoClass(Context context, String courseId,String title);

    void start_tingkeditu(Context context);

    /**
     * The price, type, count and auto-renew values are primitives, so they can never be null; only
     * couponId and skuDescription are optional.
     */
    void startOrder(Context context, @NonNull String productId, @NonNull String productName, int productType, double price, double originPrice,
                    @Nullable String couponId, int subjectCount, boolean autoRenew, @Nullable String skuDescription);

    void startSetting(Context context);

    /**
     * None of the seven String arguments carries a nullability annotation.
     */
    void startLive(Context context, String userName, String userId, String userToken, String roomId, String viewerId, String viewerStr);

    void start_videoDownloaded(Context context);

    void startCourseShopGuide(Context context, @NonNull String desc, @Nullable String str, @Nullable String courseName);

    void startRegister(Context context);

    /**
     * The record info may be null.
     */
    void startDoTopic(Context context,@Nullable ITopicDataManager.ITopicRecorderInfo iTopicRecorderInfo);

    /**
     * Only key is required; the course id, name and description may each be null.
     */
    void startVideoCourse(Context context, @NonNull String key, @Nullable String courseId, @Nullable String courseName, @Nullable String courseDesc);

    void startProductChange(Context context);

    /**
     * 开始博客云直播的回放页面。
     *
     * @param context 上下文
     * @param viewerId 观看者的帐号id
     * @param liveId 直播id
     * @param title 直播标题
     */
    void startBokeccLiveReplay(Context context, String userId, String appId, String roomId, String recordId, String viewerName,
                               @Nullable String viewerId, long startTime, String liveId, String title);

    /**
     * 开始博客云直播的播放页面。
     *
     * @param context 上下文
     * @param liveId 直播id
     * @param title 直播标题
     */
    void startBokeccLive(Context context, String userId, String appId, String roomId, @Nullable String viewerName, String viewerId,
                         long startTime, String liveId, String title);

    /**
     * Holds four strings describing one playable item, in a form that can cross a Parcel. Use the
     * public constructor when building one in code; the Parcel constructor exists for CREATOR.
     */
    class PlayerInfo implements Parcelable {
        private String title;
        private String videoId;
        private String unitId;
        private String chapterId;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: title, videoId, unitId,
         * chapterId. Changing one order without the other silently swaps values. This path does
         * not apply the non-null checks.
         */
        protected PlayerInfo(Parcel in) {
            title = in.readString();
            videoId = in.readString();
            unitId = in.readString();
            chapterId = in.readString();
        }

        public PlayerInfo(@NonNull String title, @NonNull String videoId, @NonNull String unitId, @NonNull String chapterId) {
            // Validate.notNull throws NullPointerException on a null argument, so an instance
            // built here always holds four non-null strings.
            Validate.notNull(title);
            Validate.notNull(videoId);
            Validate.notNull(unitId);
            Validate.notNull(chapterId);

            this.title = title;
            this.videoId = videoId;
            this.unitId = unitId;
            this.chapterId = chapterId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getTitle() {
            return title;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getVideoId() {
            return videoId;
        }

        /**
         * Parcelable requires this static field to be named CREATOR. It rebuilds instances through
         * the Parcel constructor and supplies typed arrays.
         */
        public static final Creator<PlayerInfo> CREATOR = new Creator<PlayerInfo>() {
            @Override
            public PlayerInfo createFromParcel(Parcel in) {
                return new PlayerInfo(in);
            }

            @Override
            public PlayerInfo[] newArray(int size) {
                return new PlayerInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the written content contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(videoId);
            dest.writeString(unitId);
            dest.writeString(chapterId);
        }
    }

    /**
     * Declares read access to the same four values that PlayerInfo exposes.
     */
    interface IPlayerInfo{
        String getTitle();

        String getVideoId();

        String getChapterId();

        String getUnitId();
    }

}
