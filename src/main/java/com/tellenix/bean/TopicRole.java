/*
 * Decides, for one topic set, whether the current user may open it directly (VIP or Free), must
 * buy it (Pay) or must share first (Share). It also carries the share target, link and description
 * that go with the decision. create is the only way to build one, and every field is final. A role
 * that no longer fits, after the share count or the VIP status changes, must therefore be replaced
 * by calling create again.
 */
package com.tellenix.bean;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tellenix.enumerate.TopicRoleType;

/**
 * 一套试题（章节练习的一个单元，或模拟考试、历年真题、押题中的一组试卷）对当前用户的权限，
 * 以及分享解锁所需的信息。题库列表把它放在每一行右侧视图的 tag 上，点击时按它决定打开试题、
 * 提示购买还是分享解锁。
 * <p>
 * 规则（{@link #create}，与新版题库页相同）：章节练习中，题库 VIP 用户可做所有单元（VIP），
 * 其他用户可做免费单元（Free）；模拟考试、历年真题等板块只有题库 VIP 用户可做（VIP），其他用户
 * 需购买（Pay）。章节练习中的非 VIP 用户、其他板块中的 VIP 用户遇到权限为 2 的一套试题时，
 * 本地记下的分享次数不足 {@link #REQUIRE_SHARE_COUNT} 次之前需要先分享解锁（Share）。
 */
public class TopicRole {

    /**
     * chapterinfo.xml 中需要分享解锁的权限值
     */
    public static final int ROLE_SHARE = 2;
    /**
     * 解锁一套试题需要的分享次数
     */
    public static final int REQUIRE_SHARE_COUNT = 1;

    private final TopicRoleType topicRoleType;
    private final int topicSetId;
    private final String message;
    private final int requireShareCount;
    private final String shareUrl;
    private final String shareDesc;

    private TopicRole(TopicRoleType topicRoleType, int topicSetId, String message, int requireShareCount,
                      String shareUrl, String shareDesc) {
        this.topicRoleType = topicRoleType;
        this.topicSetId = topicSetId;
        this.message = message;
        this.requireShareCount = requireShareCount;
        this.shareUrl = shareUrl;
        this.shareDesc = shareDesc;
    }

    /**
     * @param role          这套试题在 chapterinfo.xml 中的权限
     * @param freeBoard     是否章节练习（免费板块）
     * @param topicVip      用户是否题库 VIP
     * @param topicSetId    单元或试卷组的 id，分享次数按它记
     * @param shareTarget   分享的去处（extname），如"微信群"
     * @param shareUrl      分享的链接（extsurl）
     * @param shareDesc     分享的描述（extsdesc）
     */
    @NonNull
    public static TopicRole create(Context context, int role, boolean freeBoard, boolean topicVip, int topicSetId,
                                   String shareTarget, String shareUrl, String shareDesc) {
        // The type given when neither Pay nor Share applies. Because && stops early, the local
        // share count is read only for sets with role 2, and not at all for a VIP user in chapter
        // practice.
        TopicRoleType unlocked = topicVip ? TopicRoleType.VIP : TopicRoleType.Free;
        // 章节练习的 VIP 用户不受分享限制
        boolean shareLocked = role == ROLE_SHARE && (!freeBoard || !topicVip)
                && TopicRoleType.getShareCountInsp(context, topicSetId) < REQUIRE_SHARE_COUNT;
        // Pay is tested first, so a non-VIP user outside chapter practice never sees Share. For
        // example, freeBoard=false, topicVip=false and role=2 give Pay. With freeBoard=true,
        // topicVip=false, role=2 and a share count of 0 the result is Share; once the count
        // reaches 1 it is Free.
        TopicRoleType type;
        if (!freeBoard && !topicVip) {
            type = TopicRoleType.Pay;
        } else if (shareLocked) {
            type = TopicRoleType.Share;
        } else {
            type = unlocked;
        }
        // The share target goes into message. requireShareCount is always REQUIRE_SHARE_COUNT, not
        // the number of shares already made.
        return new TopicRole(type, topicSetId, shareTarget, REQUIRE_SHARE_COUNT, shareUrl, shareDesc);
    }

    public TopicRoleType getTopicRoleType() {
        return topicRoleType;
    }

    public int getTopicSetId() {
        return topicSetId;
    }

    /**
     * 分享的去处，如"微信群"
     */
    public String getMessage() {
        return message;
    }

    public int getRequireShareCount() {
        return requireShareCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    /**
     * 是否能直接打开试题
     */
    public boolean isUnlocked() {
        // Default counts as locked along with Share and Pay. Every other TopicRoleType value opens
        // directly, so a new value is unlocked unless it is added here.
        return topicRoleType != TopicRoleType.Share && topicRoleType != TopicRoleType.Pay
                && topicRoleType != TopicRoleType.Default;
    }
}
