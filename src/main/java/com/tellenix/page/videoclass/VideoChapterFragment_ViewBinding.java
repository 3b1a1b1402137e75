/*
 * Wires the fragment's layout views into its fields and routes clicks on the upgrade image to
 * onViewClicked. The constructor does the lookups and listener setup. unbind undoes them and may
 * be called only once.
 */
package com.tellenix.page.videoclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class VideoChapterFragment_ViewBinding implements Unbinder {
    private VideoChapterFragment target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View upgradeView;

    @UiThread
    public VideoChapterFragment_ViewBinding(final VideoChapterFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        // A missing view with this id makes the lookup throw rather than leave the field null.
        view = Utils.findRequiredView(source, R.id.iv_class_upgrade, "field 'mClassUpgrade' and method 'onViewClicked'");
        target.mClassUpgrade = Utils.castView(view, R.id.iv_class_upgrade, "field 'mClassUpgrade'", ImageView.class);
        upgradeView = view;
        // The debouncing listener ignores a second click that arrives while the first is still
        // being delivered, so the animation is not started twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFireEffect = Utils.findRequiredViewAsType(source, R.id.fire_effect, "field 'mFireEffect'", ImageView.class);
        target.mEffectContainer = Utils.findRequiredViewAsType(source, R.id.fire_effect_container, "field 'mEffectContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoChapterFragment target = this.target;
        // Clearing target first makes a second unbind fail loudly instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mClassUpgrade = null;
        target.mFireEffect = null;
        target.mEffectContainer = null;

        upgradeView.setOnClickListener(null);
        upgradeView = null;
    }
}
