package com.nordazo.android.foxlife.core.domain;

import android.app.Activity;

/** An item shown in the home lists and in the search results. */
public interface HomeItem {

	public String getTitle();

	public String getSubtitle();

	public String getImage();

	public void openDetail(Activity activity);
}
