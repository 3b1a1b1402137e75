/*
 * Data for one reply. @Keep stops code shrinking from removing or renaming its fields.
 */
package com.tellenix.page.comment;

import android.support.annotation.Keep;

@Keep
class Reply {
    /**
     * 回复id
     */
    public String id;
    /**
     * 回复内容
     */
    public String content;
    /**
     * 回复创建人id
     */
    public String creator_id;
    /**
     * 回复创建时间
     */
    public long create_time;
    /**
     * is_like:回复点赞标识 0 未点赞 1 已点赞
     */
    public int is_like;
    /**
     * 回复点赞数
     */
    public int like_count;
    /**
     * 用户头像
     */
    public String user_img;

    public boolean isLike() {
        return is_like == 1;
    }

    /**
     * Stores the flag and moves like_count by one: 1 adds one and any other value subtracts one,
     * whatever the previous flag. For example, a count of 5 with setIs_like(0) becomes 4.
     */
    public void setIs_like(int is_like) {
        this.is_like = is_like;
        if (is_like == 1) {
            this.like_count += 1;
        } else {
            this.like_count -= 1;
        }
    }
}
