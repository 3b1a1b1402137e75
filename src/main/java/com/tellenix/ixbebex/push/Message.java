package com.tellenix.ixbebex.push;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * 推送/站内消息。The same fields are the JSON keys of the server's message list and of a push's
 * custom payload, and the columns of the local message table.
 */
@Keep
@Entity(tableName = "message")
public class Message {
    @PrimaryKey
    @NonNull
    public String id = "";

    public String content;

    /**
     * 点击消息时打开的链接，优先于图片
     */
    public String url;

    /**
     * 图片消息的图片地址
     */
    public String imgUrl;

    /**
     * 接收的用户，为空时发给所有用户
     */
    public String username;

    /**
     * 接收的产品，为空时发给所有产品
     */
    public String productType;

    /**
     * 0 发给所有用户，1 只发给有专属客服的用户，2 只发给没有专属客服的用户
     */
    public int serviceType;

    /**
     * 无限期消息(公告)，到达时弹窗展示
     */
    public boolean infinity;

    public long createTime;

    /**
     * 过期时间(毫秒)，0 表示不过期
     */
    public long expireTime;

    public boolean read;

    @Override
    public String toString() {
        return "Message{id='" + id + "', content='" + content + "', url='" + url + "', imgUrl='" + imgUrl
                + "', infinity=" + infinity + ", read=" + read + '}';
    }
}
