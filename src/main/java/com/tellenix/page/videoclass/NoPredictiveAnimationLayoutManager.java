/*
 * Linear layout manager that turns off predictive item animations, so RecyclerView runs no
 * pre-layout pass for appearing or disappearing items.
 */
package com.tellenix.page.videoclass;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class NoPredictiveAnimationLayoutManager extends LinearLayoutManager {
    NoPredictiveAnimationLayoutManager(Context context) {
        super(context);
    }
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
