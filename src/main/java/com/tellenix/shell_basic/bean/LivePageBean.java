/*
 * Models the response for a class's live-course page: a base path, class ids, a code, a list of
 * test topics and the class's live sessions, each a LiveItemBean. A LiveItemBean holds one
 * session's times, teacher, links and sign-in count, and its display status is not read from the
 * data but worked out locally. Callers attach replay records with setRecordsBeanList and then call
 * ensureTeachCastStatus. That call sets hasPermission from the given id list and picks a
 * LiveStatus from the current time. Until then, getTeachCastStatus returns null. Items sort by
 * start time through compareTo.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tellenix.contract.bokecc.BokeccLiveReplayInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@Keep
public class LivePageBean {
    private String basepath;
    /**
     * 直播课程ID
     */
    private String classIds;
    private int code;
    /**
     * 试题列表
     */
    private List<LiveTestTopicBean> kslist;
    /**
     * 当前班级所有的直播
     */
    private List<LiveItemBean> list;

    public String getBasepath() {
        return basepath;
    }

    public String getClassIds() {
        return classIds;
    }

    public int getCode() {
        return code;
    }

    public List<LiveTestTopicBean> getKslist() {
        return kslist;
    }

    public List<LiveItemBean> getList() {
        return list;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<LiveItemBean> list) {
        this.list = list;
    }

    /**
     * The setters return this, so a topic can be built in one chained expression.
     */
    public static class LiveTestTopicBean {
        public int getId() {
            return id;
        }

        public int getKs_id() {
            return ks_id;
        }

        public String getTitle() {
            return title;
        }

        private int id;
        private int ks_id;
        private String title;

        public LiveTestTopicBean setId(int id) {
            this.id = id;
            return this;
        }

        public LiveTestTopicBean setKs_id(int ks_id) {
            this.ks_id = ks_id;
            return this;
        }

        public LiveTestTopicBean setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Describes either a live session row or a month header row, told apart by viewType, with the
     * month constructor producing the header kind.
     */
    @Keep
    public static class LiveItemBean implements Comparable<LiveItemBean> {

        /**
         * 课程的类型
         */
        public static final int ROLE_PUBLIC = 7;
        /**
         * Values for viewType: 1 marks a live session row, 2 marks a month header row as set by
         * the month constructor.
         */
        public static final int VIEW_TYPE_LIVE = 1;
        public static final int VIEW_TYPE_MONTH = 2;

        /**
         * Compared with ROLE_PUBLIC in ensurePermission, where a value of 7 grants permission
         * whatever id list is given.
         */
        private int role;

        public boolean isHasPermission() {
            return hasPermission;
        }

        public LiveItemBean setHasPermission(boolean hasPermission) {
            this.hasPermission = hasPermission;
            return this;
        }

        /**
         * Overwritten by ensurePermission on every ensureTeachCastStatus call, so any earlier
         * value does not survive that call.
         */
        private boolean hasPermission;

        private String address;
        private int appointNum;//预约人数
        private String classId;
        private String content;
        /**
         * endTime and startTime are compared with System.currentTimeMillis() and shifted by
         * millisecond offsets, so both must be epoch milliseconds.
         */
        private long endTime;//结束时间
        private int id;
        private boolean monthLastItem;
        private String sdesc;
        private int signin;//签到
        private long startTime;//开始时间
        private String stitle;
        private String surl;
        private int teacherId;
        private String teacherImg;
        private String teacherName;
        private String teacherPath;
        private String title;
        private String url;
        /**
         * Being transient, this is skipped by Gson and Java serialization and must be attached in
         * code after parsing.
         */
        @Nullable
        private transient LiveTestTopicBean liveTestTopicBean;
        public String baseUrl;

        public String getAddress() {
            return address;
        }

        public int getAppointNum() {
            return appointNum;
        }

        public String getClassId() {
            return classId;
        }

        public String getContent() {
            return content;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        @Nullable
        public LiveTestTopicBean getLiveTestTopicBean() {
            return liveTestTopicBean;
        }

        public int getRole() {
            return role;
        }

        public String getSdesc() {
            return sdesc;
        }

        public int getSignin() {
            return signin;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStitle() {
            return stitle;
        }

        public String getSurl() {
            return surl;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherPath() {
            return teacherPath;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUserPwd() {
            return "LIVE_USER_PASSWORD";

        }

        public String getVedioPath() {
            return vedioPath;
        }

        /**
         * Either VIEW_TYPE_LIVE or VIEW_TYPE_MONTH for the items built here, and 0 if nothing sets
         * it.
         */
        public int getViewType() {
            return viewType;
        }

        public boolean isMonthLastItem() {
            return monthLastItem;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAppointNum(int appointNum) {
            this.appointNum = appointNum;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public LiveItemBean setLiveTestTopicBean(@Nullable LiveTestTopicBean liveTestTopicBean) {
            this.liveTestTopicBean = liveTestTopicBean;
            return this;
        }

        public void setMonthLastItem(boolean monthLastItem) {
            this.monthLastItem = monthLastItem;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public LiveItemBean setSignin(int signin) {
            this.signin = signin;
            return this;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public LiveItemBean setSurl(String surl) {
            this.surl = surl;
            return this;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTeacherPath(String teacherPath) {
            this.teacherPath = teacherPath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public LiveItemBean setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 界面展示用
         */
        private int viewType;

        @Nullable
        private String recommendEverstarPriceId;

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public void setVedioPath(String vedioPath) {
            this.vedioPath = vedioPath;
        }

        private String vedioPath;

        /**
         * The entry window opens 1,800,000 ms before the start, so a start of 10:00 gives 9:30.
         */
        public long allowInTime() {
            return getStartTime() - (1000 * 60 * 30);//直播开始的前30分钟
        }

        /**
         * The window closes 5,400,000 ms after the end, so an end of 11:00 gives 12:30, after
         * which the session counts as over.
         */
        public long abortInTime() {
            return getEndTime() + (1000 * 60 * 90);//直播结束的后90分钟
        }

        /**
         * Any nonzero sign-in value counts as booked, including negative values.
         */
        public boolean isHasOrder() {
            return getSignin() != 0;
        }

        /**
         * Null until setRecordsBeanList is called, and a null or empty list makes isPlayBackReady
         * return false.
         */
        private transient List<BokeccLiveReplayInfo.RecordsBean> recordsBeanList;

        public boolean isPlayBackReady() {
            return CollectionUtils.isNotEmpty(recordsBeanList);
        }

        /**
         * Stays null until ensureTeachCastStatus or setTeachCastStatus runs.
         */
        private LiveStatus mLiveStatus = null;

        /**
         * 确认教学类型
         */
        public void ensureTeachCastStatus(String liveIds) {

            // Permission is settled first and does not depend on the time checks below.
            ensurePermission(liveIds);

            // For example, with start 10:00 and end 11:00, a time of 9:00 is before the window,
            // 10:45 is inside it and 13:00 is after it.
            long now = System.currentTimeMillis();
            final boolean beforLive = now < allowInTime();
            final boolean afterLive = now > abortInTime();

            // Both window edges count as live: now equal to allowInTime or abortInTime is neither
            // before nor after.
            final boolean inLive = !beforLive && !afterLive;

            // Before the window, the status only reflects whether the user has booked, through a
            // nonzero sign-in value.
            if (beforLive) {
                setTeachCastStatus(isHasOrder() ? LiveStatus.ORDERED : LiveStatus.NOT_ORDER);
            } else if (inLive) {
                setTeachCastStatus(LiveStatus.LIVING);
            } else {
                // After the window, the status depends on whether replay records were attached
                // before this call.
                setTeachCastStatus(isPlayBackReady() ? LiveStatus.PLAY_BACK_READY
                        : LiveStatus.PLAY_BACK_PREPARING);
            }
        }

        private void ensurePermission(String liveIds) {
            // Permission is granted for the public role, for an empty id string, or when classId
            // is one of the comma-separated ids. For example, "12,15" with classId "15" gives
            // true. A null liveIds denies permission unless the role is public, and split does not
            // trim, so "12, 15" would not match "15".
            setHasPermission(role == ROLE_PUBLIC ||
                    liveIds != null &&
                            ("".equals(liveIds)
                                    || new HashSet<>(Arrays.asList(liveIds.split(",")))
                                    .contains(classId)));
        }

        private String month;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        /**
         * Builds a month header row: only month and viewType are set, and every other field keeps
         * its default.
         */
        public LiveItemBean(String month) {
            this.month = month;
            viewType = VIEW_TYPE_MONTH;
        }

        @Override
        public int compareTo(@NonNull LiveItemBean otherLiveBean) {

            // The difference is kept as a long, because start times in milliseconds differ by far
            // more than the int range.
            long ret = getStartTime() - otherLiveBean.getStartTime();

            // Only the sign is returned. Casting a difference such as 5,000,000,000 ms to int
            // would wrap around and could flip the order.
            return ret == 0 ? 0 : ret > 0 ? 1 : -1;
        }

        public LiveItemBean setTeachCastStatus(LiveStatus status) {
            this.mLiveStatus = status;
            return this;
        }

        public LiveStatus getTeachCastStatus() {
            return mLiveStatus;
        }

        @Nullable
        public String getRecommendEverstarPriceId() {
            return recommendEverstarPriceId;
        }

        public LiveItemBean setRecommendEverstarPriceId(@Nullable String recommendEverstarPriceId) {
            this.recommendEverstarPriceId = recommendEverstarPriceId;
            return this;
        }

        public List<BokeccLiveReplayInfo.RecordsBean> getRecordsBeanList() {
            return recordsBeanList;
        }

        public void setRecordsBeanList(List<BokeccLiveReplayInfo.RecordsBean> recordsBeanList) {
            this.recordsBeanList = recordsBeanList;
        }

    }

    /**
     * Chosen by ensureTeachCastStatus: ORDERED or NOT_ORDER before the entry window, LIVING inside
     * it, and one of the two playback states after it.
     */
    public enum LiveStatus {
        //已经预约过了
        ORDERED,
        /**
         * 未预约
         */
        NOT_ORDER,
        /**
         * 直播中
         */
        LIVING,
        /**
         * 准备回看一切就绪
         */
        PLAY_BACK_READY,
        /**
         * 回看准备中
         */
        PLAY_BACK_PREPARING
    }

}
