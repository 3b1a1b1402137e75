package com.tellenix.cancel;

/**
 * 带有标记的
 *
 */

public interface Labeled {
    /**
     * 返回标记
     */
    String getLabel();
}
