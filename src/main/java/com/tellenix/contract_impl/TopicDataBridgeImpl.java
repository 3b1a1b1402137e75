/*
 * Builds topic-bank data for the UI. getTopicUnit turns one chapter from SectionBusiness into
 * TopicUnit objects. For each entry it adds a topic count from DBAdapter, the user's saved
 * progress from the DoTopicInfo store, and a share requirement from RecordManager. Unit 0 is read
 * as practice sections and any other unit as exams. The two progress lookups differ only in
 * whether they query the PRACTICE or the EXAM type. The remaining methods open the practice or
 * exam pages and fetch price text through NetUtil.
 */
package com.tellenix.contract_impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.Test;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.SectionBusiness;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
import com.tellenix.business.topic.topicModePerformers.PracticeModePerformer;
import com.tellenix.contract.ITopicDataBridge;
import com.tellenix.contract.topicentity.TopicUnit;
import com.tellenix.contract.topicentity.topicinfo.TopicRecord;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.global.RecordManager;
import com.tellenix.util.NetUtil;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Route(name = "题库数据",path = "/bridge/topicdata_bridge")
public class TopicDataBridgeImpl implements ITopicDataBridge {

    private static final String TAG = "TopicDataBridgeImpl";

    @Override
    public void init(Context context) {
    }

    @Override
    public int getCurrentChapterTopicNum(Context context, int chapterId) {
        return DBAdapter.getTestCount(context, chapterId);
    }

    @Override
    public long getTestNumByMainTestItem(Context context, int chapterId) {
        return DBAdapter.getTestNumByMainTestItem(context, chapterId);
    }

    @Override
    public List<TopicUnit> getTopicUnit(Context context, String userName, int unitId, String unitName) {
        // Units are added as they are built, so if anything throws, the ones added so far are
        // still returned; a failure at the chapter lookup gives an empty list.
        List<TopicUnit> units = new ArrayList<>();
        try {
            // 单元数据
            Chapter unit = (Chapter) SectionBusiness.getInstance(context.getApplicationContext()).getChapters().get(unitId);
            // Each section assigns a fresh list here, so no two units share one.
            List<TopicUnit.TopicChapter> topicChapters;
            // unitId is both the index into the chapter list and the branch switch: 0 builds
            // section units from TKItems, and any other value builds exam units from Tests.
            if (unitId == 0) {
                for (UnitTopicBean section : unit.getSections()) {
                    topicChapters = new ArrayList<>();
                    for (TKItem item : section.getItems()) {
                        TopicUnit.TopicChapter topicChapter = new TopicUnit.TopicChapter();
                        topicChapter.setId(item.getId());
                        topicChapter.setTotal(getCurrentChapterTopicNum(context, item.getId()));
                        topicChapter.setName(item.getName());
                        topicChapter.setParentId(item.getParentId());
                        topicChapter.setParentName(item.getParentName());
                        // Progress is keyed by the item id as a string and read as a PRACTICE
                        // record; it is null when the user has none.
                        topicChapter.setDoTopicInfo(getFreeCurrtChapterDoTopicInfo(context, userName, String.valueOf(topicChapter.getId())));
                        topicChapters.add(topicChapter);
                    }
                    TopicUnit topicUnit = new TopicUnit();
                    topicUnit.setName(section.getName());
                    topicUnit.setExtName(section.getExtname());
                    topicUnit.setId(section.getId());
                    topicUnit.setExtsurl(section.getExtsurl());
                    topicUnit.setExtsdesc(section.getExtsdesc());
                    topicUnit.setSections(topicChapters);
                    // unitName is passed as the course id for the share count, and the section id
                    // string is passed as the share type.
                    topicUnit.setNeedShare(needShare(context, section.getRole(), userName, unitName, String.valueOf(section.getId())));
                    topicUnit.setSharetype(setShareType(unitName));
                    // A public account name is set only when the share type is 1; otherwise it
                    // stays null.
                    topicUnit.setGongzhonghao(topicUnit.getSharetype() == 0 ? null : "示例公众号");
                    units.add(topicUnit);
                }
            } else {
                for (Exam exam : unit.getExams()) {
                    TopicUnit topicUnit = new TopicUnit();
                    topicUnit.setName(exam.getName());
                    topicUnit.setFeature(exam.getFeature());
                    topicUnit.setHardness(exam.getHardness());
                    topicUnit.setScore(exam.getScore());
                    List<TopicUnit.Test> tests = new ArrayList<>();
                    for (Test test : exam.getTests()) {
                        TopicUnit.Test topicTest = new TopicUnit.Test();
                        topicTest.setTotal(getCurrentChapterTopicNum(context, test.getId()));
                        topicTest.setId(test.getId());
                        // Exam tests read EXAM records keyed by the test id string.
                        topicTest.setDoTopicInfo(getVipCurrtChapterDoTopicInfo(context, userName, String.valueOf(test.getId())));
                        topicTest.setName(test.getName());
                        tests.add(topicTest);
                    }
                    topicUnit.setId(exam.getId());
                    // Exam units get the share flag but no share type or public account name.
                    topicUnit.setNeedShare(needShare(context, exam.getRole(), userName, unitName, String.valueOf(exam.getId())));
                    topicUnit.setTests(tests);
                    topicUnit.setExtName(exam.getExtname());
                    topicUnit.setExtsurl(exam.getExtsurl());
                    topicUnit.setExtsdesc(exam.getExtsdesc());
                    units.add(topicUnit);
                }
            }
        } catch (Exception ex) {
            LogUtil.log(TAG, "解析题目信息出错->" + ex.getMessage());
        }
        return units;
    }

    @Override
    public TopicRecord getFreeCurrtChapterDoTopicInfo(Context context, String userName, @Nullable String key) {
        // Copies six progress fields into a new TopicRecord, or returns null when the store has no
        // record for this user, type and key.
        DoTopicInfo vipDobTopicInfo = DatabaseHelper.getInstance(context).getDoTopicInfoStore().queryDoTopicInfo(userName, DoTopicInfoSerializeType.PRACTICE, key);
        if (vipDobTopicInfo != null) {
            TopicRecord topicRecord = new TopicRecord();
            topicRecord.setScore(vipDobTopicInfo.getScore());
            topicRecord.setElapsedTime(vipDobTopicInfo.getElapsedTime());
            topicRecord.setEndTime(vipDobTopicInfo.getEndTime());
            topicRecord.setExtraData(vipDobTopicInfo.getExtraData());
            topicRecord.setHasSubmit(vipDobTopicInfo.isHasSubmit());
            topicRecord.setPosition(vipDobTopicInfo.getPosition());
            return topicRecord;
        }
        return null;
    }

    @Override
    public TopicRecord getVipCurrtChapterDoTopicInfo(Context context, String userName,
            @Nullable String chapterName) {
        // Same copy as the practice lookup but for the EXAM type; the chapterName parameter is the
        // store key.
        DoTopicInfo vipDobTopicInfo = DatabaseHelper.getInstance(context).getDoTopicInfoStore().queryDoTopicInfo(userName, DoTopicInfoSerializeType.EXAM, chapterName);
        if (vipDobTopicInfo != null) {
            TopicRecord topicRecord = new TopicRecord();
            topicRecord.setScore(vipDobTopicInfo.getScore());
            topicRecord.setElapsedTime(vipDobTopicInfo.getElapsedTime());
            topicRecord.setEndTime(vipDobTopicInfo.getEndTime());
            topicRecord.setExtraData(vipDobTopicInfo.getExtraData());
            topicRecord.setHasSubmit(vipDobTopicInfo.isHasSubmit());
            topicRecord.setPosition(vipDobTopicInfo.getPosition());
            return topicRecord;
        }
        return null;
    }

    @Override
    public void startFreeTopicPage(Context context, int courseId,
            String courseName, String unitName) {
        PracticeModePerformer.startTopicPage(context, courseId, courseName, unitName);
    }

    @Override
    public void startVipTopicPage(Context context, int courseId,
            String courseName, String unitName) {
        ExamModePerformer.start(context, courseId, courseName, unitName);
    }

    @Override
    public String getPriceResult(Context context, String productType) {
        String url = getTopicPriceUrl(productType);
        // The URL comes from getTopicPriceUrl, which is public and static, so callers can build it
        // without an instance.
        return NetUtil.getInstance(context).getContent(NetUtil.CacheType.NetFirst, url);
    }

    public static String getTopicPriceUrl(String productType) {
        // For example NURSE gives ...price.do?productType=NURSE, and a null type becomes the text
        // productType=null.
        return "http://www.edu-site.example/xtk/price.do?productType=" + productType;
    }

    private boolean needShare(Context context, int role, String userName, String courseId, String shareType) {
        // A share is needed only for role 2 with no share recorded yet: role 2 with count 0 gives
        // true, role 2 with count 1 gives false, and any other role gives false.
        int count = RecordManager.getInstance(context).getCount(userName, courseId, shareType);
        boolean isNeedShare = count < 1;
        return role == 2 && isNeedShare;
    }

    private int setShareType(String courseId) {
        // Returns 1 for the three listed ids and 0 otherwise; a null id throws
        // NullPointerException, which getTopicUnit catches.
        if (courseId.equals("HUSHILOW") || courseId.equals("HUSHIHIGH") || courseId.equals("ZHUGUANHUSHI")) {
            return 1;
        } else {
            return 0;
        }
    }
}
