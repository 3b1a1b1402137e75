/*
 * Describes one view status with a layout id and a display alias, set through setters that return
 * this bean for chaining. The enum name is fixed at construction and seeds the alias.
 */
package com.oblelio.views.bean;

import android.text.TextUtils;

import com.oblelio.views.ViewStatus;

@Deprecated
public class CustomViewStatusBean extends BaseViewStatusBean {
    private int layoutId;
    private final String orginalState;
    private String stateAlias;

    public CustomViewStatusBean(ViewStatus viewStatus) {
        super(viewStatus);
        orginalState = viewStatus.name();
        setStateAlias(viewStatus.name());
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getOrginalState() {
        return orginalState;
    }

    public String getStateAlias() {
        return stateAlias;
    }

    public CustomViewStatusBean setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomViewStatusBean setStateAlias(String stateAlias) {
        // Null or empty text is ignored, so the alias never becomes empty.
        if (!TextUtils.isEmpty(stateAlias)) {
            this.stateAlias = stateAlias;
        }
        return this;
    }
}
