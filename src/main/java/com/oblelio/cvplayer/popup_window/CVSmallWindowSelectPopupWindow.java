/*
 * Builds one tappable row per item, showing the pair's first as text and keeping its second as the
 * value reported back. Rows stack in list order, and the listener, set after construction, is read
 * at click time. showCenter does the same as show.
 */
package com.oblelio.cvplayer.popup_window;

import android.graphics.Color;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.oblelio.cvplayer.util.PlayerUtil;

import java.util.List;

/**
 * A list of choices over the small player. The checked row is blue; picking a row reports its
 * value and closes the popup.
 */
public class CVSmallWindowSelectPopupWindow extends BasePlayerPopupWindow {
    private OnSelectChangeListener mOnSelectChangeListener;

    public CVSmallWindowSelectPopupWindow(View parent, int checkedIndex, final List<Pair<String, Object>> items) {
        super(parent.getContext(), true);
        int padding = PlayerUtil.dip2px(mContext, 8);
        for (int i = 0; i < items.size(); i++) {
            // Final copies of the index and the pair give each row's click handler its own values.
            final int position = i;
            final Pair<String, Object> item = items.get(i);
            TextView row = newText(15);
            row.setPadding(padding * 3, padding, padding * 3, padding);
            row.setText(item.first);
            // Only the row whose index equals checkedIndex is tinted; -1 or any out-of-range index
            // leaves every row white.
            row.setTextColor(i == checkedIndex ? 0xFF297BE8 : Color.WHITE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss; with no listener a tap only closes the
                    // popup.
                    if (mOnSelectChangeListener != null) {
                        mOnSelectChangeListener.onSelectChange(position, item.second);
                    }
                    dismiss();
                }
            });
            mContainer.addView(row);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        mOnSelectChangeListener = onSelectChangeListener;
    }

    public void showCenter(View parent) {
        show(parent);
    }

    public interface OnSelectChangeListener {
        void onSelectChange(int position, Object value);
    }
}
