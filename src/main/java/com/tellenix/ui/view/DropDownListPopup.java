/*
 * A popup that lists the given strings in a ListView below an anchor and passes taps to the
 * caller's item listener. The position passed to the listener is the index into items.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择列表：在锚点下方弹出一列文字，点击时回调位置（与传入列表的下标相同）。
 */
public class DropDownListPopup extends PopupWindow {

    private final ListView listView;

    public DropDownListPopup(Context context, List<String> items) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
        // 160 dp converted to pixels, e.g. 320 px at density 2.
        setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable, so the popup takes key input and the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The popup does not dismiss itself on a tap; the caller's listener has to call dismiss if
     * needed.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
