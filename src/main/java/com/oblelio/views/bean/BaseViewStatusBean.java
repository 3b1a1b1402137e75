/*
 * Holder for one ViewStatus, fixed at construction; the constructor does not reject null.
 */
package com.oblelio.views.bean;

import com.oblelio.views.ViewStatus;

/**
 * Describes one state of a state-switching view.
 */
public class BaseViewStatusBean {
    private final ViewStatus viewStatus;

    public BaseViewStatusBean(ViewStatus viewStatus) {
        this.viewStatus = viewStatus;
    }

    public ViewStatus getViewStatus() {
        return viewStatus;
    }
}
