/*
 * Fixes the setup order for every screen that extends it. The layout from getLayoutId is shown
 * first, ButterKnife then binds the subclass's annotated views, and initViews runs only after
 * that, so it can use the bound views.
 */
package com.bokecc.dwlivedemo_new.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the demo's screens: shows the subclass's layout, binds its views, then lets it set them
 * up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Runs once the layout is shown and its views are bound.
     */
    protected abstract void initViews();
}
