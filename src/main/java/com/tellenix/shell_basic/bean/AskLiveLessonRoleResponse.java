/*
 * Read-only result of the entry check. Its fields are filled by deserialization, since no setter
 * or constructor in the class assigns them.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

/**
 * 询问用户能否进入一节直播课（试听）的结果。ret：-1 无权，1 有权，0 需要支付 fee 元后进入。
 */
@Keep
public class AskLiveLessonRoleResponse {
    private int ret;
    /**
     * 服务器的说明，可能为空
     */
    private String msg;
    /**
     * 试听需要支付的金额（元）
     */
    private double fee;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public double getFee() {
        return fee;
    }
}
