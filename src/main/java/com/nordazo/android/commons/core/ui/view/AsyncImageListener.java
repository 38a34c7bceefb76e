package com.nordazo.android.commons.core.ui.view;

/**
 * It is told when an AsyncImageView has finished loading its image.
 */
public interface AsyncImageListener {

	public void imageLoaded();
}
