package com.tellenix.net.api;

import android.text.TextUtils;

import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;

import okhttp3.HttpUrl;

/**
 * The URLs the app requests outside its Retrofit services. Web pages and question data are on the
 * www host ({@link MainApiService#BASE_URL}), user data on the mobile host
 * ({@link MobileUserApiService#MOBILE_BASE_URL}); query values are URL-encoded.
 */
public final class ApiUrls {

    private static final String WWW = MainApiService.BASE_URL;
    private static final String MOBILE = MobileUserApiService.MOBILE_BASE_URL;

    /**
     * 分享页面的基本路径
     */
    private static final String SHARE_BASE = "http://www.edu-site.example/webq/share/";

    /**
     * Hosts resolved ahead of time by HttpDns at start.
     */
    public static final String[] PRE_RESOLVE_HOSTS = {host(WWW), host(MOBILE)};

    /**
     * 上传使用日志 (POST form productType, username, logBeans)
     */
    public static final String UPLOAD_ES_LOG = MOBILE + "/mobileUser/uploadEsLog.do";

    private ApiUrls() {
    }

    private static String host(String url) {
        return HttpUrl.get(url).host();
    }

    private static HttpUrl.Builder url(String base, String path) {
        return HttpUrl.get(base + path).newBuilder();
    }

    private static String currentProductType() {
        return AppProductManager.getCurrentProduct().getProductType();
    }

    /*---------------------- 题库资源 ----------------------*/

    /**
     * 题库资源包 (zip) of the product
     */
    public static String getResourceZipUrl(String productType) {
        return url(WWW, "/resource/").addPathSegment(productType).addPathSegment("Resource.zip").build().toString();
    }

    /**
     * 题库资源包的版本信息 (everstarversion.xml) of the product
     */
    public static String getResourceVersionUrl(String productType) {
        return url(WWW, "/resource/").addPathSegment(productType).addPathSegment("everstarversion.xml").build().toString();
    }

    /**
     * 下载(切换科目、重置题库时)的题库资源包, the same package as {@link #getResourceZipUrl(String)}
     */
    public static String getDownloadUrl(String productType) {
        return getResourceZipUrl(productType);
    }

    /**
     * A question picture that is not in the installed resource
     */
    public static String getImageUrl(String productType, String imageName) {
        return url(WWW, "/resource/").addPathSegment(productType).addPathSegment("Picture")
                .addPathSegment(imageName).build().toString();
    }

    /*---------------------- 题目 ----------------------*/

    /**
     * 章节中每道题的信息 (ChaperInfoNew JSON)
     */
    public static String chapterInfoUrl(int chapterId, int productCode) {
        return url(WWW, "/note/chapter.do")
                .addQueryParameter("chapterId", String.valueOf(chapterId))
                .addQueryParameter("dbType", String.valueOf(productCode))
                .build().toString();
    }

    /**
     * 用户在章节中的答案 (JSON list of AnswerBean)
     */
    public static String chapterAnswerUrl(String username, String chapterId, String productType, TopicAnswerSerializeType answerType) {
        return url(WWW, "/webq/getans.do")
                .addQueryParameter("username", username)
                .addQueryParameter("chapterId", chapterId)
                .addQueryParameter("productType", productType)
                .addQueryParameter("type", String.valueOf(answerType.getId()))
                .build().toString();
    }

    /**
     * The comment feed of a question ({"feedId": ...})
     */
    public static String getFeedIdUrl(String questionId, int productCode) {
        return url(WWW, "/everytest/channel/createFeedId.do")
                .addQueryParameter("id", "question_" + productCode + "_" + questionId)
                .addQueryParameter("name", "question")
                .build().toString();
    }

    /**
     * The comment feed of a news article ({"feedId": ...})
     */
    public static String getNewsFeedUrl(String newsId) {
        return url(WWW, "/everytest/channel/createFeedId.do")
                .addQueryParameter("id", "news_" + newsId)
                .addQueryParameter("name", "news")
                .build().toString();
    }

    /**
     * 高频考点 of the current product (NewRankingBean JSON)
     */
    public static String getRankingUrl() {
        return url(MOBILE, "/mobileUser/rankingDatas.do")
                .addQueryParameter("productType", currentProductType())
                .build().toString();
    }

    /**
     * 每日一练的试卷 (TopicTest JSON)
     */
    public static String getTopicTestUrl(String productType, String testId, String username, int answerType) {
        return url(WWW, "/testpaper/").addPathSegment(productType).addPathSegment(testId).addPathSegment("test.do")
                .addQueryParameter("username", username)
                .addQueryParameter("type", String.valueOf(answerType))
                .build().toString();
    }

    /**
     * 已交试卷及用户的作答 (TopicTest JSON)
     */
    public static String getTestRecordUrl(String productType, String testId, String username, int answerType) {
        return url(WWW, "/testpaper/").addPathSegment(productType).addPathSegment(testId).addPathSegment("record.do")
                .addQueryParameter("username", username)
                .addQueryParameter("type", String.valueOf(answerType))
                .build().toString();
    }

    /**
     * 已交的抽题试卷及作答, the same record as {@link #getTestRecordUrl}
     */
    public static String topicTestUrl(String productType, String testId, String username, int answerType) {
        return getTestRecordUrl(productType, testId, username, answerType);
    }

    /**
     * 交卷 (POST form testId, username, productType, beginTime, endTime, duration, answers)
     */
    public static String getSubmitTestUrl(String productType, String testId) {
        return url(WWW, "/testpaper/").addPathSegment(productType).addPathSegment(testId + ".do").build().toString();
    }

    /**
     * 错题重做的试卷, at most count questions (TopicTest JSON)
     */
    public static String getWrongSetUrl(String productType, String username, int count) {
        return url(WWW, "/testpaper/").addPathSegment(productType).addPathSegment(username).addPathSegment("wrongs.do")
                .addQueryParameter("count", String.valueOf(count))
                .build().toString();
    }

    /**
     * 考试提醒 (TestInfoBean JSON)
     */
    public static String getTestInfoUrl(String username, String productType) {
        return url(WWW, "/xtk/testinfo.do")
                .addQueryParameter("username", username)
                .addQueryParameter("productType", productType)
                .build().toString();
    }

    /*---------------------- 用户 ----------------------*/

    /**
     * 登录后的用户信息 (UserInfo JSON with "code")
     */
    public static String getUserInfoUrl(String username, String productType) {
        return url(MOBILE, "/mobileUser/userInfo.do")
                .addQueryParameter("username", username)
                .addQueryParameter("productType", productType)
                .build().toString();
    }

    /**
     * 修改昵称和性别 (POST form username, phoneId, gender, name; Code JSON)
     */
    public static String getModifyUserInfoUrl() {
        return MOBILE + "/mobileUser/modifyUserInfo.do";
    }

    /**
     * 解除手机绑定 (POST form username, password; Code JSON)
     */
    public static String getUnbindTelephoneUrl() {
        return MOBILE + "/mobileUser/unbind.do";
    }

    /**
     * 提交设备信息 (POST form)
     */
    public static String getSubmitDeviceInfoUrl(String username) {
        return url(MOBILE, "/mobileUser/").addPathSegment(username).addPathSegment("deviceInfo.do").build().toString();
    }

    /**
     * 激活码开通题库VIP (POST form; {"success":1} or {"error":code})
     */
    public static String getRegisterVipUrl() {
        return MOBILE + "/mobileUser/registerVip.do";
    }

    /**
     * 收藏和错题记录 (WrongSetAndCollections JSON)
     */
    public static String getWrongSetAndCollectionsUrl(String username, String deviceKey, String productType) {
        return url(MOBILE, "/mobileUser/myFavoriteOption.do")
                .addQueryParameter("username", username)
                .addQueryParameter("meId", deviceKey)
                .addQueryParameter("productType", productType)
                .build().toString();
    }

    /**
     * 笔记 changed after notetime (NoteBean JSON)
     */
    public static String getNotesUrl(String username, String deviceId, int productCode, long noteTime) {
        return url(WWW, "/note/list.do")
                .addQueryParameter("username", username)
                .addQueryParameter("phoneId", deviceId)
                .addQueryParameter("dbType", String.valueOf(productCode))
                .addQueryParameter("time", String.valueOf(noteTime))
                .build().toString();
    }

    /**
     * 上传笔记 (POST form with notes; Code JSON with "time")
     */
    public static String getNotesUploadUrl(String username) {
        return url(WWW, "/note/").addPathSegment(username).addPathSegment("upload.do").build().toString();
    }

    /**
     * 每章的分享记录 (TopicRoleInfo JSON)
     */
    public static String getTopicRoleInfoUrl(String username, String productType) {
        return url(WWW, "/user/").addPathSegment(username).addPathSegment("sharecs.do")
                .addQueryParameter("productType", productType)
                .build().toString();
    }

    /*---------------------- 答疑 ----------------------*/

    /**
     * 提问题 of the current product (POST form)
     */
    public static String getPostQuestionUrl() {
        return url(MOBILE, "/doubt/addDoubtQuestion.do")
                .addQueryParameter("productType", currentProductType())
                .build().toString();
    }

    /**
     * 上传图片 (multipart; ImageResponse JSON)
     */
    public static String getUploadImageUrl() {
        return MOBILE + "/doubt/uploadImg.do";
    }

    /*---------------------- 订单 ----------------------*/

    /**
     * 订单的支付状态 ({"data":{"status":1}} once paid)
     */
    public static String getCheckOrderUrl(String orderId) {
        return url(WWW, "/xtk/check_order.do")
                .addQueryParameter("orderNo", orderId)
                .build().toString();
    }

    /*---------------------- 资讯 ----------------------*/

    /**
     * 频道的资讯列表 (NewsListFgtBean JSON)
     */
    public static String getNewsListUrl(String productType, String channelId, String username, int pageNo) {
        return url(WWW, "/qinfomation/").addPathSegment(productType).addPathSegment("list.do")
                .addQueryParameter("channelId", channelId)
                .addQueryParameter("downloadUserId", username)
                .addQueryParameter("pageNo", String.valueOf(pageNo))
                .build().toString();
    }

    /*---------------------- 分享与邀请 ----------------------*/

    /**
     * A chapter's share page; an empty one falls back to the apk product's page.
     */
    public static String buildShareUrl(String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            return SHARE_BASE + AppProductManager.getApkProductType2() + ".html";
        }
        if (HttpUrl.parse(shareUrl) != null) {
            return shareUrl;
        }
        return SHARE_BASE + shareUrl;
    }

    /**
     * 分享一道题
     */
    public static String getShareTopicUrl(String productType, int chapterId, int questionId) {
        return HttpUrl.get(SHARE_BASE + "topic.html").newBuilder()
                .addQueryParameter("productType", productType)
                .addQueryParameter("chapterId", String.valueOf(chapterId))
                .addQueryParameter("questionId", String.valueOf(questionId))
                .build().toString();
    }

    /**
     * 每日金赛的分享页 of the current product
     */
    public static String getShareUrl() {
        return HttpUrl.get(SHARE_BASE + "daily.html").newBuilder()
                .addQueryParameter("productType", currentProductType())
                .build().toString();
    }

    /**
     * 邀请好友的页面 of the current user
     */
    public static String getInviteUrl() {
        return url(MOBILE, "/front/invite.html")
                .addQueryParameter("phonenumber", UserInfoManager.getInstance().getLoginName())
                .addQueryParameter("productType", currentProductType())
                .build().toString();
    }

    /**
     * 邀请规则
     */
    public static String getInviteRuleUrl() {
        return MOBILE + "/front/invite_rule.html";
    }
}
