/*
 * Immutable id-and-name pair for one unit or chapter; both fields are final and set only by the
 * constructor.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * 章节练习中一个单元或一章的 id 和名称。
 */
@Keep
public class SimplifySection extends God {
    private final int id;
    private final String name;

    public SimplifySection(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
