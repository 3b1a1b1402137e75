/*
 * Turns raw touches on a RecyclerView into per-row callbacks on an OnItemEventListener.
 * onInterceptTouchEvent reports touch-down for the child under the finger, remembers it in
 * pressedView, and reports touch-up for that same child. It then feeds each event to a gesture
 * detector, whose callbacks report long presses and single taps for the child under the event.
 * Returning false leaves scrolling and the children's own touch handling to proceed as usual.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
	private static final String TAG = RecyclerItemTouchListener.class.getSimpleName();
	private RecyclerView recyclerView;
	private OnItemEventListener listener;
	private GestureDetectorCompat gestureDetector;
	private View pressedView = null;
	private View singleTapView = null;

	public RecyclerItemTouchListener(RecyclerView recyclerView, OnItemEventListener listener) {
		this.recyclerView = recyclerView;
		this.listener = listener;
		this.gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public void onLongPress(MotionEvent e) {
				View child = RecyclerItemTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null && RecyclerItemTouchListener.this.listener != null) {
					RecyclerItemTouchListener.this.listener.onItemLongPress(RecyclerItemTouchListener.this.recyclerView.getChildViewHolder(child));
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = RecyclerItemTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null && RecyclerItemTouchListener.this.listener != null) {
					RecyclerItemTouchListener.this.listener.onItemClick(RecyclerItemTouchListener.this.recyclerView.getChildViewHolder(child));
				}
				singleTapView = child;
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Touch-up goes to the holder pressed at touch-down even if the finger has moved off it.
		// pressedView is cleared so the next gesture starts fresh.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (pressedView != null && listener != null) {
				listener.onItemTouchUp(recyclerView.getChildViewHolder(pressedView));
				pressedView = null;
			}
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// A press on empty space leaves pressedView null, so neither a down nor an up callback
			// follows.
			pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (pressedView != null && listener != null) {
				listener.onItemTouchDown(recyclerView.getChildViewHolder(pressedView));
			}
		}
		// Passing every intercepted event gives the detector the complete gesture, which it needs
		// to time long presses and recognise taps.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
	}
}
