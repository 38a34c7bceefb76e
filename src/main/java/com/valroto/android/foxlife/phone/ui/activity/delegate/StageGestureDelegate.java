package com.valroto.android.foxlife.phone.ui.activity.delegate;

/**
 * Interfaz para la comunicacion con el view. 
 *
 */
public interface StageGestureDelegate {

	/**
	 * There is one callback for each horizontal swipe direction.
	 */
	public void swypeLeftToRight();
	public void swypeRightToLeft();
}
