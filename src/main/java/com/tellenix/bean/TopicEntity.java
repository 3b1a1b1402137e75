/*
 * Represents one question or sub-question during practice: its text, options and answers, plus
 * per-user state such as the note, favourite flag, wrong-topic record and whether the answer is
 * shown. Answers are compared as sets of A-Z letters built by answerLabels, so case, order,
 * separators and repeats in the stored strings don't matter. Answers loaded from storage go
 * through setUserAnswer, while changes made while answering go through setUserAnswerAndMarkModify,
 * which sets hasModify. uiType and rightAnswer must be set before isAnswerCorrect gives a
 * meaningful result.
 */
package com.tellenix.bean;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.tellenix.bean.db.TopicWrongBean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 一道（子）题目：题干、选项、正确答案、解析，以及用户的作答、笔记、收藏和错题状态。
 * <p>
 * Choice answers are strings of option labels ("A", "AC"), in label order. {@link #getIndex()} is
 * the 1-based position of the topic in the loaded list.
 */
public class TopicEntity implements Serializable {

    /**
     * 题目的界面类型：0 单选，1 多选，2 问答（填写），3 判断
     */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TopicUiTypeDef {
    }

    /**
     * 题型。The code is the value of the QuestionType column; an unknown code is a single choice.
     */
    public enum TopicType {
        SingleChoice("1", "最佳选择题"),
        MultipleChoices("2", "多项选择题"),
        TrueOrFalse("3", "判断题"),
        Cooperate("4", "配伍选择题"),
        A3A4("5", "A3/A4型题"),
        Analysis("6", "分析题"),
        Mix("7", "案例分析题"),
        MaterialAnalysis("8", "材料分析题");

        private final String code;
        private final String desc;

        TopicType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public static TopicType convert2TopicType(String questionType) {
            if (questionType != null) {
                // The code is trimmed before the exact match, so " 2 " gives MultipleChoices while
                // "02" matches nothing.
                String trimmed = questionType.trim();
                for (TopicType type : values()) {
                    if (type.code.equals(trimmed)) {
                        return type;
                    }
                }
            }
            // Null, blank and unmatched codes all fall back to SingleChoice rather than failing.
            return SingleChoice;
        }
    }

    /**
     * Only index can change, through setIndex, so positions can be renumbered; the ids and the
     * original type are final.
     */
    private int index;
    private final int questionId;
    private final int subQuestionId;
    /**
     * The type taken from the data. uiType is set separately and decides how the topic is shown
     * and whether it can be judged.
     */
    private final TopicType originalTopicType;

    private int chapterId;
    private int mainTestItem;
    private int subQuestionIndex;
    private int subQuestionCount;
    private String commonSubject;
    private String testSubject;
    private String rightAnswer;
    private String analysis;
    private String userAnswer;
    private String myNote;
    private boolean myFavorite;
    /**
     * Final and handed out directly by getOptions, so callers fill or clear it in place; it starts
     * empty.
     */
    private final List<String> options = new ArrayList<>();
    private String topicTypeDesc;
    /**
     * Defaults to 0, single choice, until setUiType is called.
     */
    @TopicUiTypeDef
    private int uiType;
    private TopicWrongBean topicWrongInfo;

    /**
     * 用户答案在本次做题中是否改动过（只有改动过的答案才会被批量保存）
     */
    private boolean hasModify;
    /**
     * 是否显示答案和解析
     */
    private boolean showAnswer;

    /**
     * Sets only the identity fields and the starting index; text, answers and uiType come from the
     * setters.
     */
    public TopicEntity(int index, int questionId, int subQuestionId, TopicType topicType) {
        this.index = index;
        this.questionId = questionId;
        this.subQuestionId = subQuestionId;
        this.originalTopicType = topicType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getSubQuestionId() {
        return subQuestionId;
    }

    public TopicType getOriginalTopicType() {
        return originalTopicType;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getMainTestItem() {
        return mainTestItem;
    }

    public void setMainTestItem(int mainTestItem) {
        this.mainTestItem = mainTestItem;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    public int getSubQuestionCount() {
        return subQuestionCount;
    }

    public void setSubQuestionCount(int subQuestionCount) {
        this.subQuestionCount = subQuestionCount;
    }

    public String getCommonSubject() {
        return commonSubject;
    }

    public void setCommonSubject(String commonSubject) {
        this.commonSubject = commonSubject;
    }

    public String getTestSubject() {
        return testSubject;
    }

    public void setTestSubject(String testSubject) {
        this.testSubject = testSubject;
    }

    public String getRightAnswer() {
        // Never returns null, so callers get "" when no right answer was set.
        return rightAnswer == null ? "" : rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * 设置从存储中读出的答案，不算作改动
     */
    public void setUserAnswer(String userAnswer) {
        // Leaves hasModify alone, so reloading a saved answer is not counted as a change.
        this.userAnswer = userAnswer;
    }

    /**
     * The path for edits made while answering: marks the topic for the next batch save. Nothing in
     * this class ever clears hasModify.
     */
    public void setUserAnswerAndMarkModify(String userAnswer) {
        this.userAnswer = userAnswer;
        this.hasModify = true;
    }

    /**
     * 多选：加入一个选项，答案按选项顺序排列
     */
    public void addUserAnswer(String option) {
        // Parses the current answer into a sorted set, so adding "A" to "C" stores "AC". The
        // option should be one upper-case letter, because it is added exactly as given.
        TreeSet<String> labels = answerLabels(userAnswer);
        // add returns false for an option already present, so selecting it again neither writes
        // nor marks the topic modified.
        if (labels.add(option)) {
            setUserAnswerAndMarkModify(TextUtils.join("", labels));
        }
    }

    /**
     * 多选：去掉一个选项
     */
    public void removeUserAnswer(String option) {
        // Removing the last option stores "" rather than null, and userHasAnswer then reports
        // false.
        TreeSet<String> labels = answerLabels(userAnswer);
        if (labels.remove(option)) {
            setUserAnswerAndMarkModify(TextUtils.join("", labels));
        }
    }

    public boolean isUserAnswerIncludeOption(String option) {
        // Labels are upper-case, so with an answer of "a,c" the option "A" is found but "a" is
        // not.
        return !TextUtils.isEmpty(userAnswer) && answerLabels(userAnswer).contains(option);
    }

    public boolean userHasAnswer() {
        return !TextUtils.isEmpty(userAnswer);
    }

    public boolean isHasModify() {
        return hasModify;
    }

    /**
     * 只有选择类（单选、多选、判断）且有正确答案的题目能自动判断对错，问答题不能
     */
    public boolean isEnableJudgeType() {
        // Judging needs at least one A-Z letter in rightAnswer; a right answer with no letters, or
        // uiType 2, turns judging off.
        return uiType != 2 && !answerLabels(rightAnswer).isEmpty();
    }

    /**
     * 判断作答是否正确。
     *
     * @param strict true：所选选项与正确答案完全相同才算对；false：所选选项都在正确答案中（少选）也算对
     * @return 未作答或不能判断的题目为false
     */
    public boolean isAnswerCorrect(boolean strict) {
        // Unanswered topics and topics that can't be judged are both reported as not correct.
        if (!isEnableJudgeType() || !userHasAnswer()) {
            return false;
        }
        TreeSet<String> right = answerLabels(rightAnswer);
        TreeSet<String> mine = answerLabels(userAnswer);
        // An answer with text but no letters, such as "1", gives an empty set and counts as wrong.
        if (mine.isEmpty()) {
            return false;
        }
        // Example with right answer "AC": in strict mode "CA" and "a, c" are correct but "A" is
        // not; in lenient mode "A" is also correct, but "AB" never is, because B is not in the
        // right answer.
        return strict ? right.equals(mine) : right.containsAll(mine);
    }

    /**
     * The option labels (A-Z) in an answer string, upper-cased, e.g. "a, C" gives [A, C].
     */
    private static TreeSet<String> answerLabels(String answer) {
        // Skips every character that is not a letter, such as commas and spaces, and returns an
        // empty set for null. TreeSet sorts and drops repeats, so "cAa" gives [A, C].
        TreeSet<String> labels = new TreeSet<>();
        if (answer != null) {
            for (int i = 0; i < answer.length(); i++) {
                char c = Character.toUpperCase(answer.charAt(i));
                if (c >= 'A' && c <= 'Z') {
                    labels.add(String.valueOf(c));
                }
            }
        }
        return labels;
    }

    public String getMyNote() {
        return myNote;
    }

    public void setMyNote(String myNote) {
        this.myNote = myNote;
    }

    public boolean isMyFavorite() {
        return myFavorite;
    }

    public void setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
    }

    /**
     * The live list, not a copy, so changes to it affect this topic.
     */
    public List<String> getOptions() {
        return options;
    }

    public String getTopicTypeDesc() {
        return topicTypeDesc;
    }

    public void setTopicTypeDesc(String topicTypeDesc) {
        this.topicTypeDesc = topicTypeDesc;
    }

    @TopicUiTypeDef
    public int getUiType() {
        return uiType;
    }

    public void setUiType(@TopicUiTypeDef int uiType) {
        this.uiType = uiType;
    }

    public TopicWrongBean getTopicWrongInfo() {
        return topicWrongInfo;
    }

    public void setTopicWrongInfo(TopicWrongBean topicWrongInfo) {
        this.topicWrongInfo = topicWrongInfo;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    @Override
    public String toString() {
        // Leaves out the question text, options, analysis, note and favourite state.
        return "TopicEntity{index=" + index + ", questionId=" + questionId + ", subQuestionId=" + subQuestionId
                + ", type=" + originalTopicType + ", uiType=" + uiType + ", rightAnswer=" + rightAnswer
                + ", userAnswer=" + userAnswer + "}";
    }
}
