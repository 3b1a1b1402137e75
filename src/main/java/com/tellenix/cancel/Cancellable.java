package com.tellenix.cancel;

/**
 * 可取消的接口
 *
 */

public interface Cancellable {
    /**
     * 取消
     */
    void cancel();

    /**
     * 是否已被取消
     */
    boolean isCancel();
}
