/*
 * Contract for reading favorited question ids, optionally filtered by topic source, and for
 * replacing the whole favorite set at once.
 */
package com.tellenix.db;

import com.tellenix.enumerate.TopicSource;

import java.util.List;

public interface FavoriteDao {

    /**
     * 根据数据的来源获取到所有的收藏题的id
     * @param type  题目的来源，如果为null或All，则返回所有的收藏
     * @return 逗号分割的题目id
     */
    String getFavoriteIds(TopicSource type);

    /**
     * 更新收藏：删除全部收藏后重新插入
     * @param questionIds 所有收藏题目的id
     */
    void replaceFavorites(List<String> questionIds);
}
