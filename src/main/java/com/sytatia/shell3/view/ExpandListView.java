/*
 * Shows an expandable list with no group arrows, no dividers and a gray background from resources,
 * and measures it tall enough to hold every row. Only the two constructors that take attributes
 * run initView, so a list built with just a Context keeps the stock look. Because onMeasure asks
 * for unbounded height, the list can sit inside a scrolling parent and show all rows instead of
 * scrolling itself.
 */
package com.sytatia.shell3.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytatia.shell3.R;

public class ExpandListView  extends ExpandableListView {
    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public ExpandListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }


    private void initView() {
        setGroupIndicator(null);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        setChildDivider(new ColorDrawable(0));
        setDividerHeight(0);
        setBackgroundResource(R.color.sh_GrayBackground);

        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the click unhandled, so groups still expand and collapse
                // as usual.
                return false;
            }
        });
    }

    /**
     * 滚动到指定的位置
     *
     * @param position 位置
     */
    public void scrollToPositionSmooth(int position) {
        smoothScrollToPosition(position);
    }

    /**
     * 定制wrap_content 就是为了让自定义的View可以实现wrap_content 其实实现的方式就是在 OnMeasure中，重新设定View的度量宽度。而设定的方法就来自于我们的 MeasureSpec。
     * 也就是MeasureSpec.AT_MOST ，对应xml布局中也就是 wrap_content
     * MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST)
     */
    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field because a MeasureSpec
        // keeps its mode in the top two bits; AT_MOST with that bound lets the rows decide the
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
