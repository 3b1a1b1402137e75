/*
 * Describes an item's label, button colour, icon and text colour resources, and the action start
 * performs for that item.
 */
package com.tellenix.func.testpaper.itemstate;

import android.content.Context;

import com.tellenix.bean.TestPaperItemBean;

public interface ItemState {

    String getLabel();

    int getButtonColor();

    int getIconRes();

    void start(Context context, TestPaperItemBean item);

    int getTextColor();
}
