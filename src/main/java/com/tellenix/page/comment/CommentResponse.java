/*
 * One page of comments; only list is readable, since code has no getter.
 */
package com.tellenix.page.comment;

import android.support.annotation.Keep;

import java.util.List;

/**
 * One page of comments of a feed.
 */
@Keep
class CommentResponse {
    private String code;
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }
}
