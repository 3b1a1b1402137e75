/*
 * Models one daily-competition exam row and decides which ItemState the list shows for it. The
 * server supplies the schedule and both status codes. The local record doTopicInfo must be
 * attached before getViewState is called; otherwise an in-progress exam always shows as
 * ParticipateState. The checks in getViewState run in a fixed order, so a user who has submitted
 * shows as joined whatever the exam status.
 */
package com.tellenix.bean;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.func.testpaper.itemstate.ContinueState;
import com.tellenix.func.testpaper.itemstate.ItemState;
import com.tellenix.func.testpaper.itemstate.JoinState;
import com.tellenix.func.testpaper.itemstate.NotJoinState;
import com.tellenix.func.testpaper.itemstate.NotStartedState;
import com.tellenix.func.testpaper.itemstate.OverTimeState;
import com.tellenix.func.testpaper.itemstate.ParticipateState;
import com.tellenix.func.testpaper.itemstate.SubmitState;

import java.util.concurrent.TimeUnit;

/**
 * 每日一练（每日竞赛）中的一场考试：服务端给出考试的时间、题数、参赛人数以及考试和用户的状态，
 * 本地的做题记录（{@link #doTopicInfo}）由列表加载时附上。
 * <p>
 * 列表中每一行的状态（{@link #getViewState(Context)}）按以下规则得出：
 * <ol>
 * <li>用户已交卷（ustatus 不为 0，或本地记录已交卷）：已参加，点击查看本场回顾；</li>
 * <li>考试未开始（status 0）：未开始；</li>
 * <li>考试进行中（status 1）：没有本地记录为参赛；有记录且从开始答题起已超过考试时长为已超时；
 * 有记录且题目都已作答为提交；否则为继续；</li>
 * <li>考试已结束（status 2 或其他）且用户未参加：未参加，点击查看本场回顾。</li>
 * </ol>
 */
@Keep
public class TestPaperItemBean extends God {

    /**
     * 考试状态：未开始
     */
    public static final int STATUS_NOT_STARTED = 0;
    /**
     * 考试状态：进行中
     */
    public static final int STATUS_IN_PROGRESS = 1;
    /**
     * 考试状态：已结束
     */
    public static final int STATUS_FINISHED = 2;

    /**
     * 用户状态：未交卷
     */
    public static final int USTATUS_NOT_JOINED = 0;
    /**
     * 用户状态：已交卷
     */
    public static final int USTATUS_JOINED = 1;

    private String testId;
    private String testName;
    /**
     * 考试开始时间，毫秒
     */
    private long beginTime;
    /**
     * 考试时长，分钟
     */
    private int duration;
    /**
     * 题数
     */
    private int numbers;
    /**
     * 参赛人数
     */
    private int total;
    /**
     * 考试状态，见 STATUS_*
     */
    private int status;
    /**
     * 用户状态，见 USTATUS_*
     */
    private int ustatus;

    /**
     * 当前用户在本场考试的本地做题记录，没有时为 null。不来自服务端。
     */
    public transient DoTopicInfo doTopicInfo;

    public String getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getNumbers() {
        return numbers;
    }

    public int getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public int getUstatus() {
        return ustatus;
    }

    /**
     * 当前正在进行、用户还没有参加的考试
     */
    public boolean isCurrentNotAttach() {
        // True only while the exam is live and the server reports no submission. Unlike
        // getViewState, it ignores any local record, even one already marked submitted.
        return status == STATUS_IN_PROGRESS && ustatus == USTATUS_NOT_JOINED;
    }

    /**
     * 本行的状态，规则见类说明。
     */
    @NonNull
    public ItemState getViewState(Context context) {
        // Checked first, so a submission recorded either on the server or only locally shows as
        // joined even while the exam is still running.
        if (ustatus != USTATUS_NOT_JOINED || (doTopicInfo != null && doTopicInfo.isHasSubmit())) {
            return new JoinState();
        }
        if (status == STATUS_NOT_STARTED) {
            return new NotStartedState();
        }
        if (status == STATUS_IN_PROGRESS) {
            // No local record means this exam has not been opened on this device yet.
            if (doTopicInfo == null) {
                return new ParticipateState();
            }
            // The time-out is tested before completeness, so a fully answered paper past its limit
            // shows OverTimeState, not SubmitState.
            if (isOverTime(System.currentTimeMillis())) {
                return new OverTimeState();
            }
            // topicCount > 0 keeps an empty record out: with 0 topics and 0 unanswered it would
            // otherwise look complete.
            if (doTopicInfo.getTopicCount() > 0 && doTopicInfo.getNotAnswerCount() == 0) {
                return new SubmitState();
            }
            return new ContinueState();
        }
        // Every status other than 0 and 1 lands here, including unknown values.
        return new NotJoinState();
    }

    /**
     * 从本地记录的开始答题时间算起，是否已用完考试时长
     */
    private boolean isOverTime(long now) {
        // duration is in minutes, so 30 becomes 1,800,000 ms. A duration of 0 or less gives a
        // limit that is not positive, and the exam never times out.
        long limit = TimeUnit.MINUTES.toMillis(duration);
        // doTopicInfo is non-null here, because getViewState calls this only after checking it.
        // Example: started at 1,000,000 ms with a 30-minute limit, so at 2,800,000 ms the time is
        // used up.
        return limit > 0 && now - doTopicInfo.getBeginTime() >= limit;
    }
}
