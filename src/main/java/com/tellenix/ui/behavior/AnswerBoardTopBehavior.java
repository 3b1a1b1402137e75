/*
 * Lays its child out below an AppBarLayout through the inherited scrolling-view behavior and
 * reports the child's current top position to an optional listener on each nested pre-scroll.
 * onDependentViewChanged caches the app bar and its height before delegating to the parent class.
 * onNestedPreScroll reads that cached view in its logging, so it relies on a dependency change
 * having arrived first. Only nested scrolls with a vertical component are accepted.
 */
package com.tellenix.ui.behavior;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnswerBoardTopBehavior extends AppBarLayout.ScrollingViewBehavior {

    public static String TAG = "AnswerBoardTopBehavior";

    /**
     * Static, so one value is shared by every instance of this behavior; it is overwritten on each
     * dependency change.
     */
    private static int dependentViewHeight;

    /**
     * Optional; while null, offsets are not reported.
     */
    private OffsetListener boardListener;

    private int topOffset;

    public static final int STATE_OPEN = 1;

    public static final int STATE_CLOSED = 2;


    public AnswerBoardTopBehavior() {
    }


    public AnswerBoardTopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getTopOffset() {
        return topOffset;
    }


    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    private View dependentView;


    /**
     * Source-only IntDef: lint limits annotated ints to STATE_OPEN or STATE_CLOSED, and nothing of
     * it remains at runtime.
     */
    @IntDef({STATE_OPEN, STATE_CLOSED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BoardState {
    }

    public void setBoardListener(OffsetListener boardListener) {
        this.boardListener = boardListener;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any AppBarLayout sibling counts as the dependency, so the parent calls
        // onDependentViewChanged whenever that bar moves or resizes.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Cached because onNestedPreScroll reads dependentView.getTop().
        dependentView = dependency;
        dependentViewHeight = dependentView.getHeight();
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        Log.d(TAG, "haha --" + child.getHeight() + " --  target :" + target.getHeight() + " " + dependentView.getTop());
        Log.d(TAG, child.getTop() + " --- " + target.getTop() + " ---- ");

        if (boardListener != null) {
            // The offset is the child's top in parent coordinates, i.e. how far below the parent's
            // top edge the board sits.
            boardListener.onOffsetChanged(child.getTop());
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        // The parent's return value is ignored and only the axes decide. For example, a purely
        // horizontal scroll returns false, so this behavior gets no further callbacks for that
        // gesture.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    public interface OffsetListener {
        void onOffsetChanged(int offset);
    }

}
