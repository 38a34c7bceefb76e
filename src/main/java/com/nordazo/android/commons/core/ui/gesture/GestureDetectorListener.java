/*
 * Turns a GestureDetector's flings into swipe callbacks on the OnFlingListener given at
 * construction. A fling counts only if its first event is present, it drifts at most 250 px
 * vertically, its horizontal speed is at least 200 px/s and it covers more than 120 px sideways;
 * otherwise false.
 */
package com.nordazo.android.commons.core.ui.gesture;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

/**
 * It reports the horizontal flings of a GestureDetector to an OnFlingListener.
 */
public class GestureDetectorListener extends SimpleOnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private OnFlingListener listener;

	public GestureDetectorListener(OnFlingListener aListener) {
		this.listener = aListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
			return false;
		}
		// For example, a fling from x=400 to x=250 covers 150 px, more than 120, so it is a
		// right-to-left swipe.
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
			listener.swypeRightToLeft();
			return true;
		}
		if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
			listener.swypeLeftToRight();
			return true;
		}
		return false;
	}
}
