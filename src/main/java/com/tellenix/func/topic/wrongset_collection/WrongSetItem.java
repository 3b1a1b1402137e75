package com.tellenix.func.topic.wrongset_collection;

/**
 * 收藏、笔记列表中的一行：编号后的题干、答案和题目id
 */
class WrongSetItem {
    final String title;
    final String answer;
    final int testId;

    WrongSetItem(String title, String answer, int testId) {
        this.title = title;
        this.answer = answer;
        this.testId = testId;
    }
}
