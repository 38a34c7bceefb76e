/*
 * Stand-in for the Facebook Android SDK 3.x ProfilePictureView: only what the app calls. A View the app's
 * layouts inflate that keeps the profile id it is given; no picture is fetched, its image stays empty.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProfilePictureView extends FrameLayout {

	private String profileId;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ImageView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	/** Not called by the app: lets its tests see which profile the view was given. */
	public String getProfileId() {
		return profileId;
	}
}
