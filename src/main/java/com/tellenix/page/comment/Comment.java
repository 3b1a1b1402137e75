/*
 * Data holder for one comment: its content, counts, creator, image, replies and like flag. The
 * like flag is an int in which 1 means liked. Changing the flag through setIs_like also moves
 * like_count, so the count follows the flag when the presenter records a successful toggle.
 */
package com.tellenix.page.comment;

import android.support.annotation.Keep;

import java.util.List;

@Keep
class Comment {
    private String content;
    private int count;
    private long create_time;

    private String creator_id;

    private String feed_id;
    private String id;
    private int is_like;
    private int like_count;
    private List<Reply> replys;
    private String user_img;

    public String getContent() {
        return this.content;
    }

    public int getCount() {
        return this.count;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public String getCreator_id() {
        return this.creator_id;
    }

    public String getFeed_id() {
        return this.feed_id;
    }

    public String getId() {
        return this.id;
    }

    public int getLike_count() {
        return this.like_count;
    }

    public List<Reply> getReplys() {
        return this.replys;
    }

    public String getUser_img() {
        return this.user_img;
    }

    /**
     * Only the value 1 counts as liked; 0 or any other value reads as not liked.
     */
    public boolean isLike() {
        return this.is_like == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Changing the like state also adjusts the like count
    public void setIs_like(int is_like) {
        this.is_like = is_like;
        // Any value other than 1 decrements, whatever the previous flag was; for example,
        // like_count 5 becomes 6 after setIs_like(1) and 4 after setIs_like(0).
        if (is_like == 1) {
            this.like_count++;
        } else {
            this.like_count--;
        }
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setReplys(List<Reply> replys) {
        this.replys = replys;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
}
