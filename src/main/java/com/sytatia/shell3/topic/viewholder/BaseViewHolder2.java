/*
 * Base for row holders that inflate their subclass's layout on construction and refresh it through
 * updateViews.
 */
package com.sytatia.shell3.topic.viewholder;

import android.content.Context;
import android.view.View;

public abstract class BaseViewHolder2<T extends BaseViewHolder2> {
    protected Context context;
    private View view;

    /**
     * 设置对应的布局
     *
     * @return 布局layoutId
     */
    public abstract int getLayoutId();

    public abstract void updateViews();

    // 构造函数
    public BaseViewHolder2(Context context) {
        this.context = context;
        // getLayoutId runs before subclass fields are set, so overrides must only return a
        // constant.
        view = View.inflate(context, getLayoutId(), null);
    }

    public View getView() {
        return view;
    }
}
