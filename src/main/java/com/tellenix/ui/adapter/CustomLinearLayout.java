/*
 * Adds nothing to LinearLayoutManager; the one-argument constructor gives its default vertical,
 * non-reversed layout.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 邀请明细列表的布局管理器：纵向线性排列。
 */
public class CustomLinearLayout extends LinearLayoutManager {

    public CustomLinearLayout(Context context) {
        super(context);
    }
}
