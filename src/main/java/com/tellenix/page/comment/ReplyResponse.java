/*
 * Holds the reply list that ReplyBottomDialog.loadReplies checks and displays.
 */
package com.tellenix.page.comment;

import android.support.annotation.Keep;

import java.util.List;

@Keep
class ReplyResponse {
    private List<Reply> list;

    public List<Reply> getList() {
        return list;
    }
}
