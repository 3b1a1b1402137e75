/*
 * Binds the fragment's five view fields by id from its inflated layout and clears them again on
 * unbind. Utils.findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.tellenix.page.powerup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.StateFrameLayout;
import com.sytatia.escode.R;

public class PowerUpFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment, nulled on unbind so that a second call can be detected.
     */
    private PowerUpFragment fragment;

    @UiThread
    public PowerUpFragment_ViewBinding(PowerUpFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
        fragment.mPowerUpStage = Utils.findRequiredViewAsType(source, R.id.power_up_stage, "field 'mPowerUpStage'", PowerUpStageIndicator.class);
        fragment.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        fragment.stateFrameLayout = Utils.findRequiredViewAsType(source, R.id.state_frame_layout, "field 'stateFrameLayout'", StateFrameLayout.class);
        fragment.allPassedView = Utils.findRequiredViewAsType(source, R.id.all_passed_view, "field 'allPassedView'", PowerUpAllPassedView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PowerUpFragment target = fragment;
        // Unbinding twice throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        // Clears each bound field so the fragment holds no views after its view is gone.
        target.mToolBar = null;
        target.mPowerUpStage = null;
        target.mViewpager = null;
        target.stateFrameLayout = null;
        target.allPassedView = null;
    }
}
