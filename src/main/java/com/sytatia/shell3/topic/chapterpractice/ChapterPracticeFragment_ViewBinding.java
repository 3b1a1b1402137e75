/*
 * Fills the fragment's list field and scroll view field from the inflated layout by id and type,
 * and clears both again on unbind.
 */
package com.sytatia.shell3.topic.chapterpractice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.shell3.R;
import com.sytatia.shell3.view.ExpandListView;

public class ChapterPracticeFragment_ViewBinding implements Unbinder {
    private ChapterPracticeFragment target;

    @UiThread
    public ChapterPracticeFragment_ViewBinding(ChapterPracticeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the id is missing or the
        // view has another type.
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'mExpandableListView'", ExpandListView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterPracticeFragment target = this.target;
        // A second unbind throws instead of clearing again. target is nulled first, so the binding
        // no longer references the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExpandableListView = null;
        target.scrollView = null;
    }
}
