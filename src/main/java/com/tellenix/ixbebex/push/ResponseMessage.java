/*
 * Message list response holding a success flag and the messages, kept by @Keep for reflective
 * mapping.
 */
package com.tellenix.ixbebex.push;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 消息列表
 */
@Keep
public class ResponseMessage {
    public Boolean success;
    public List<Message> lists;
}
