/*
 * Holds the server's wrong-set reply: a result code and, for each wrong question, its id and state
 * digit.
 */
package com.tellenix.bean.response;

import java.util.List;

/**
 * 服务器上的错题：code 200 为成功，wrongs 为错题的题目id和状态
 */
public class TopicWrongResponse {
    public int code;
    /**
     * Null when the reply has no wrongs.
     */
    public List<TopicWrongItem> wrongs;

    public static class TopicWrongItem {
        /**
         * 题目id
         */
        public int id;
        /**
         * 错题状态，见 TopicWrongBean
         */
        public int state;

        /**
         * Builds an item by hand. state takes the TopicWrongBean STATUS values 0, 1 and 2.
         */
        public TopicWrongItem(int id, int state) {
            this.id = id;
            this.state = state;
        }
    }
}
