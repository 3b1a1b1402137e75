/*
 * Base for presenters that drive a PowerUpView with a context; subclasses supply loadData.
 */
package com.tellenix.page.powerup;

import android.content.Context;

import com.tellenix.contract.mvp.BaseFragmentPresenter;

abstract class AbsPowerUpPresenter extends BaseFragmentPresenter<PowerUpView> {
    public AbsPowerUpPresenter(Context context, PowerUpView powerUpView) {
        super(context, powerUpView);
    }

    abstract void loadData();
}
