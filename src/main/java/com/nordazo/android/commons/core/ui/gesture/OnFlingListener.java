/*
 * Receives the horizontal swipes GestureDetectorListener recognizes, one method per direction.
 */
package com.nordazo.android.commons.core.ui.gesture;

public interface OnFlingListener {

	public void swypeRightToLeft();

	public void swypeLeftToRight();
}
